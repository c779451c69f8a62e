// Stand-in for the Bukkit API's ChatColor: the colours the plug-in sends, as section sign and code.
package org.bukkit;

public enum ChatColor {
	RED('c'), GRAY('7'), AQUA('b'), YELLOW('e'), GOLD('6'), DARK_GRAY('8');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
