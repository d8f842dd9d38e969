// Stand-in for the bStats usage-statistics client, which plugins copied into their own package and built as
// `new Metrics(plugin)` (see README.md). That form is not served by any registry here, and the statistics server it
// posts to can't be reached, so this one takes the plugin and sends nothing.
package me.zalletia.advancedtpa1_12_2;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {
    }
}
