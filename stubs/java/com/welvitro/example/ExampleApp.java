// The host's part: an example app under test, whose Application starts the agent as the library's users do.
package com.welvitro.example;

import android.app.Application;

import com.welvitro.uibinder.Binder;

public class ExampleApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Binder.Initialize(this);
    }
}
