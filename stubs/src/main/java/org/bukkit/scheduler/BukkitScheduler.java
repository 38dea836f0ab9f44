// Stand-in for the game server's API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Object[]> tasks = new ArrayList<>();
	private long now;
	private int ids;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] {now + Math.max(delay, 1), task});
		return ++ids;
	}

	/**
	 * Time advances only through this call, not a real server clock.
	 */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			now++;
			for (Object[] task : new ArrayList<>(tasks)) {
				if ((Long) task[0] <= now) {
					tasks.remove(task);
					((Runnable) task[1]).run();
				}
			}
		}
	}
}
