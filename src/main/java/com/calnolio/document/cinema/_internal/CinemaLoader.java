/*
 * Collects every Cinema registered through ServiceLoader into a static list, built once when this
 * class first initializes; an empty registry yields an empty list.
 */
package com.calnolio.document.cinema._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.document.cinema.Cinema;

import java.util.ServiceLoader;

public final class CinemaLoader {

    public static final IList<Cinema> CINEMAS;

    static {
        var list = IListBuilder.<Cinema>of();
        ServiceLoader.load(Cinema.class).forEach(list::inject);
        CINEMAS = list.build();
    }

    private CinemaLoader() {
        super();
    }
}
