/*
 * Counts a robbery down by one per run and shows the remaining fraction and a configured title on
 * the robbery manager's boss bar. When the counter reaches zero, it reports the robbery finished
 * to the manager and stops itself.
 */
package fr.mivoto.meresiarobbery.tasks;

import fr.mivoto.meresiarobbery.MeresiaRobbery;

import org.bukkit.boss.BossBar;
import org.bukkit.scheduler.BukkitRunnable;

public class RobberyTask extends BukkitRunnable {


    private MeresiaRobbery meresiaRobbery;
    private long countdown;
    /**
     * Kept at the starting value so that progress can be measured against it.
     */
    private long baseCountdown;
    private double amount;
    private BossBar bossBar;

    public RobberyTask(MeresiaRobbery meresiaRobbery, long countdown, double amount) {
        this.meresiaRobbery=meresiaRobbery;
        this.countdown=countdown;
        this.baseCountdown=countdown;
        this.amount=amount;
        this.bossBar=meresiaRobbery.getRobberyManager().getBossBar();
        // Setting the title here means the bar has text before the first run.
        bossBar.setTitle(meresiaRobbery.getMeresiaConfiguration().getBossBar().getTitle(meresiaRobbery.getRobberyManager().getRobber().getName(),amount,countdown));
    }

    @Override
    public void run() {
        // This check comes before the division, so a starting countdown of 0 or less finishes on
        // the first run without dividing by zero.
        if(countdown<=0){
            meresiaRobbery.getRobberyManager().robberyFinished(meresiaRobbery.getRobberyManager().getRobber());
            this.cancel();
            return;
        }
        // For example, a base of 60 with 30 left gives 0.5. The first run shows 1.0 and the last
        // run before finishing shows 1/base, so the bar never shows 0.
        double percentage=(double)countdown/baseCountdown;
        bossBar.setProgress(percentage);
        bossBar.setTitle(meresiaRobbery.getMeresiaConfiguration().getBossBar().getTitle(meresiaRobbery.getRobberyManager().getRobber().getName(),amount,countdown));
        countdown--;
    }
}
