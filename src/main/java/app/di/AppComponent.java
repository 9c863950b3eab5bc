package app.di;

import java.util.Collections;
import java.util.Map;

import collect.MapBuilder;

import entry.ActivityCreatorEntry;
import entry.ActivityEntry;

import generated.ComponentMarker;

import provide.KeyMap;

public final class AppComponent implements ActivityEntry, ActivityCreatorEntry, ComponentMarker, AccountState {

    public final ApplicationComponent applicationComponent;

    public final ModuleScope moduleScope;

    public AppComponent(ApplicationComponent applicationComponent, ModuleScope moduleScope) {
        this.applicationComponent = applicationComponent;
        this.moduleScope = moduleScope;
    }

    /**
     * Every listed key maps to TRUE, and the map is wrapped unmodifiable, so holders of the
     * returned KeyMap cannot add or change entries.
     */
    public final KeyMap featureFlags() {
        MapBuilder builder = new MapBuilder(1);
        Boolean bool = Boolean.TRUE;
        Map map = builder.map;
        map.put("l5.l", bool);
        map.put("l5.p", bool);
        map.put("u5.g1", bool);
        map.put("f5.D", bool);
        map.put("u5.U1", bool);
        map.put("l5.D", bool);
        map.put("u5.z2", bool);
        map.put("m5.k", bool);
        map.put("l5.M", bool);
        map.put("u5.L2", bool);
        map.put("l5.O0", bool);
        map.put("u5.h3", bool);
        // The empty branch never runs here, because twelve keys are always added first.
        return new KeyMap(map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map));
    }
}
