/*
 * Reads a file named actions.txt from the external storage root in chunks of up to 1024 characters
 * and passes each chunk to the owner's beginCapture. Once the file ends, it rewrites the owner's
 * text so \r\n line endings become \n. It implements Runnable, so it can be run on a separate
 * thread.
 */
package com.welvitro.testing;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class ActionFileReader implements Runnable {
    final TextAccumulator owner;

    ActionFileReader(TextAccumulator owner) {
        this.owner = owner;
    }

    public void run() {
        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdcard, "actions.txt");
        char[] buf = new char[1024];
        try {
            FileReader r = new FileReader(file);
            int cnt = 1;
            // cnt starts at 1 only so the loop is entered; read returns -1 at end of file, which
            // ends it.
            while (cnt > 0) {
                cnt = r.read(buf);
                if (cnt > 0) {
                    // String.valueOf takes only the first cnt characters, so leftovers from an
                    // earlier, longer read are not passed on.
                    owner.beginCapture(String.valueOf(buf, 0, cnt));
                }
            }
            r.close();
            // normalize \r\n line endings to \n
            owner.text = owner.text.replace("\r\n", "\n");
        } catch (IOException e) {
            // Any I/O failure, including a missing file, is only printed, and the line-ending
            // rewrite is skipped.
            e.printStackTrace();
        }
    }
}
