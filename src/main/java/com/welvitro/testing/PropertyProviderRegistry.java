/*
 * Holds the fixed set of property providers, keyed by each provider's id. As a ProviderFinder it
 * filters them by appliesTo for a given view. As a RegistrySink it receives clear and register
 * calls and passes them to the stored providers cast to FlagSetter; this is how parsed
 * registrations reach the providers. Providers come back in HashMap iteration order, not in the
 * order the constructor adds them.
 */
package com.welvitro.testing;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class PropertyProviderRegistry implements ProviderFinder, RegistrySink {
    /**
     * Raw map from the UUID that getId returns to the ViewBoundProvider instance.
     */
    private HashMap providers = new HashMap();

    public PropertyProviderRegistry() {
        addProvider(new ActionBarProperties());
        addProvider(new NullPropertyProvider());

        addProvider(new DatePickerProvider());
        addProvider(new ToggleStateProvider());
        addProvider(new CurrentTimeProvider());
        addProvider(new TextProvider());
        addProvider(new ExpandableGroupCountProvider());
        addProvider(new GridProvider());
        addProvider(new AdapterViewProvider());
        addProvider(new NumericInputProvider());
        addProvider(new CheckedProvider());
        addProvider(new SelectionProvider());

        addProvider(new ScrollPositionProperties());
        addProvider(new SeekBarProperties());
        addProvider(new SpinnerProperties());
        addProvider(new TabHostProperties());
        addProvider(new ControlTextProperties());
        addProvider(new TimePickerProperties());

        addProvider(new FallbackProperties());
        addProvider(new ViewProperties());

        addProvider(new SearchTextProperties());

        addProvider(new DefaultProperties());
    }

    private void addProvider(ViewBoundProvider pp) {
        if (pp != null) {
            // A later provider with the same id replaces the earlier one.
            providers.put(pp.getId(), pp);
        }
    }

    public PropertyProvider[] getProviders(View v) {
        PropertyProvider[] result = null;

        ArrayList accepted = new ArrayList();
        // HashMap iteration does not follow insertion order, so a caller that takes the first
        // match, as PropertyLookup does, gets whichever applying provider the map yields first.
        for (Iterator it = providers.values().iterator(); it.hasNext(); ) {
            ViewBoundProvider pp = (ViewBoundProvider) it.next();
            if (pp.appliesTo(v)) {
                accepted.add(pp);
            }
        }
        result = new PropertyProvider[accepted.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (PropertyProvider) accepted.get(i);
        }
        return result;
    }

    public void clear() {
        for (Iterator it = providers.values().iterator(); it.hasNext(); ) {
            // Every stored provider is cast to FlagSetter, so each must implement it or clear
            // throws ClassCastException.
            FlagSetter setter = (FlagSetter) it.next();
            setter.clear();
        }
    }

    public void register(UUID providerId, Class viewType, boolean includeSubclasses) {
        ViewBoundProvider pp = (ViewBoundProvider) providers.get(providerId);
        // Ids with no stored provider are ignored.
        if (pp != null) {
            FlagSetter setter = (FlagSetter) pp;
            setter.setFlag(viewType, includeSubclasses);
        }
    }

    /**
     * Ids come back in the same order that getProviders returns the providers for the same view.
     */
    public UUID[] getProviderIds(View v) {
        PropertyProvider[] pps = getProviders(v);
        UUID[] result = new UUID[pps.length];
        for (int i = 0; i < pps.length; ++i) {
            result[i] = pps[i].getId();
        }
        return result;
    }
}
