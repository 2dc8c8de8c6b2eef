// Stand-in for a value a plug-in tags an entity with; only the tag's presence is read.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
    public FixedMetadataValue(Plugin owner, Object value) {
    }
}
