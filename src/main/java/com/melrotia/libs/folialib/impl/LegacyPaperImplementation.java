package com.melrotia.libs.folialib.impl;

import com.melrotia.libs.folialib.FoliaLib;

/**
 * Paper implementation for legacy servers.
 */
public class LegacyPaperImplementation extends LegacySpigotImplementation {

    /**
     * Create the implementation.
     *
     * @param foliaLib FoliaLib instance.
     */
    public LegacyPaperImplementation(FoliaLib foliaLib) {
        // Adds no behaviour of its own; all scheduling comes from the Spigot parent.
        super(foliaLib);
    }

}
