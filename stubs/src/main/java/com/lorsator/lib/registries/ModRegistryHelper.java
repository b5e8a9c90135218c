// Stand-in for the maker's library com.lorsator.lib (not served here): a mod's registration helper.
// The mod registers no blocks or items through it, so init only reports that registration finished.
package com.lorsator.lib.registries;

import org.apache.logging.log4j.Logger;

public final class ModRegistryHelper {
    private final String modId;
    private final Logger logger;

    public ModRegistryHelper(String modId, Logger logger) {
        this.modId = modId;
        this.logger = logger;
    }

    public void init() {
        logger.debug("{}: registries ready", modId);
    }
}
