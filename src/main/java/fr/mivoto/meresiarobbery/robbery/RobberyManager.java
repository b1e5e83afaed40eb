/*
 * Runs one robbery at a time. startRobbery snapshots the other cached players as victims, warns
 * the robber, starts a border task and schedules a delayed broadcast. That broadcast reveals the
 * robbery, shows the boss bar and starts the countdown task. robberyFinished pays out according to
 * whether the winner is the robber or a finder, then calls stopRobbery, which cancels the
 * scheduled work, hides the bar and clears the victims. The inRobbery flag decides whether money
 * sums use the frozen victim list or every cached player, and stopRobbery needs robber to have
 * been set by an earlier startRobbery.
 */
package fr.mivoto.meresiarobbery.robbery;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.configuration.MeresiaConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.BossBarConfiguration;
import fr.mivoto.meresiarobbery.configuration.objects.BroadcastConfiguration;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;
import fr.mivoto.meresiarobbery.tasks.BorderTask;
import fr.mivoto.meresiarobbery.tasks.RobberyTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.luckperms.api.model.user.User;
import net.luckperms.api.node.Node;

import org.bukkit.Bukkit;
import org.bukkit.boss.BossBar;

public class RobberyManager {

    private MeresiaRobbery meresiaRobbery;

    private MeresiaPlayer robber;
    /**
     * Filled once at start and cleared in stopRobbery; players who log in later are not added.
     */
    private List<MeresiaPlayer> playersToSteal;

    private BossBar bossBar;
    private RobberyTask robberyTask;
    private BorderTask borderTask;
    /**
     * Kept so that stopRobbery can cancel the broadcast if the robbery ends before the delay runs
     * out.
     */
    private int broadcastTaskID;

    private boolean inRobbery;

    public RobberyManager(final MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;

        this.playersToSteal = new ArrayList<>();

        final BossBarConfiguration bossBarConfiguration = meresiaRobbery.getMeresiaConfiguration().getBossBar();
        // One bar is created for the manager's lifetime and reused across robberies; stopRobbery
        // resets it rather than discarding it.
        this.bossBar = Bukkit.createBossBar("", bossBarConfiguration.getBarColor(), bossBarConfiguration.getBarStyle());
    }

    /**
     * Sums stealPercentage percent of each player's money, skipping the robber, then caps the
     * total at stealMaximum. Example: balances of 1000 and 500 at 10% give 100 + 50 = 150, and
     * with a maximum of 120 the result is 120.
     */
    public double getTotalMoneyStealable(final MeresiaPlayer robber) {
        final Collection<MeresiaPlayer> players;
        if(inRobbery) {
            players = playersToSteal;
        } else {
            players = meresiaRobbery.getPlayerManager().getMeresiaPlayers();
        }

        final double stealableMoney = players.stream().filter(meresiaPlayer -> meresiaPlayer != robber).mapToDouble(
                meresiaPlayer -> (meresiaPlayer.getMoney() * meresiaRobbery.getMeresiaConfiguration().getRobberies().getStealPercentage()) / 100
        ).sum();

        return Math.min(stealableMoney, meresiaRobbery.getMeresiaConfiguration().getRobberies().getStealMaximum());
    }

    public void startRobbery(final MeresiaPlayer robber) {
        this.robber = robber;
        this.inRobbery = true;
        // Victims are every cached player other than the robber, including any whose Player is no
        // longer online.
        for(final MeresiaPlayer meresiaPlayer : meresiaRobbery.getPlayerManager().getMeresiaPlayers()) {
            if(meresiaPlayer == robber) continue;

            playersToSteal.add(meresiaPlayer);
        }

        final BroadcastConfiguration broadcastConfiguration = meresiaRobbery.getMeresiaConfiguration().getBroadcast();
        robber.sendMessage("§bAttention ! Cache toi vite !");

        this.borderTask = new BorderTask(robber, meresiaRobbery);
        // Starts immediately and repeats every 20 ticks, about once a second.
        borderTask.runTaskTimerAsynchronously(meresiaRobbery, 0, 20);

        // The delay is the configured time in seconds times 20 ticks per second. The countdown and
        // the amount are computed only when the task fires, from the victim list frozen at start.
        this.broadcastTaskID = meresiaRobbery.getServer().getScheduler().runTaskLaterAsynchronously(meresiaRobbery, () -> {
            final long countdown = calculateCountdown();
            final double stealableMoney = getTotalMoneyStealable(robber);

            final String broadcastMessage = broadcastConfiguration.getBroadcastMessage(robber.getName(), stealableMoney, countdown);
            meresiaRobbery.getPlayerManager().broadcast(broadcastMessage);

            for(final MeresiaPlayer onlinePlayer : meresiaRobbery.getPlayerManager().getMeresiaPlayers()) {
                // Every cached player gets the bar, the robber included.
                bossBar.addPlayer(onlinePlayer.getPlayer());
            }

            bossBar.setVisible(true);
            borderTask.setMeresiaPlayer(null);

            this.robberyTask = new RobberyTask(meresiaRobbery, countdown, stealableMoney);
            // First tick after one second, then once per second.
            robberyTask.runTaskTimerAsynchronously(meresiaRobbery, 20, 20);
        }, meresiaRobbery.convertTimeInSec(broadcastConfiguration.getTimeBeforeBroadcast()) * 20).getTaskId();
    }

    public void robberyFinished(final MeresiaPlayer winner) {
        if(winner == robber) {
            double totalToSteal = getTotalMoneyStealable(robber);
            // getTotalMoneyStealable already caps at stealMaximum, so this branch means the cap
            // was reached. The maximum is then split evenly: for example, 120 over 3 victims takes
            // 40 from each, whatever their balance.
            if(totalToSteal >= meresiaRobbery.getMeresiaConfiguration().getRobberies().getStealMaximum()) {
                totalToSteal = meresiaRobbery.getMeresiaConfiguration().getRobberies().getStealMaximum();

                for(final MeresiaPlayer meresiaPlayer : playersToSteal) {
                    final double moneyStole = totalToSteal / playersToSteal.size();

                    meresiaPlayer.removeMoney(moneyStole);
                    meresiaPlayer.sendMessage("§6"+robber.getName()+"§c vous a volé(e) §6"+meresiaRobbery.getDecimalFormat().format(moneyStole)
                            +"§c dans la banque.");
                }
            } else {
                // Below the cap each victim loses their own percentage, so the victims' losses add
                // up to totalToSteal.
                for(final MeresiaPlayer meresiaPlayer : playersToSteal) {
                    final double moneyStole = (meresiaPlayer.getMoney() * meresiaRobbery.getMeresiaConfiguration().getRobberies().getStealPercentage()) / 100;

                    meresiaPlayer.removeMoney(moneyStole);
                    meresiaPlayer.sendMessage("§6"+robber.getName()+"§c vous a volé(e) §6"+meresiaRobbery.getDecimalFormat().format(moneyStole)
                            +"§c dans la banque.");
                }
            }
            // The robber is paid through the economy provider, while the victims lose from their
            // MeresiaPlayer balances.
            meresiaRobbery.getEconomy().depositPlayer(robber.getPlayer(), totalToSteal);

            meresiaRobbery.getPlayerManager().broadcast("§aLe braquage est terminé ! §6"+robber.getName()+"§c n'a pas été trouvé(e), "
                    + "il/elle vole un total de §6"+totalToSteal+"§c dans la banque.");
            winner.addRobberyPoint(1);
            winner.sendMessage("§aBravo ! Vous avez gagné, vous avez volé(e) un total de §6"
                    +meresiaRobbery.getDecimalFormat().format(totalToSteal)+".");

            // runTask puts the console commands on the server's main thread; %player% is replaced
            // with the robber's name.
            meresiaRobbery.getServer().getScheduler().runTask(meresiaRobbery, () -> {
                for(final String winCommand : meresiaRobbery.getMeresiaConfiguration().getCommands().getWinCommands()) {
                    meresiaRobbery.getServer().dispatchCommand(meresiaRobbery.getServer().getConsoleSender(),
                            winCommand.replaceAll("%player%", robber.getName()));
                }
            });
        } else {
            // The finder is paid the sanction amount, and applySanction then withdraws that same
            // amount from the robber.
            final double winnerPrize = meresiaRobbery.getMeresiaConfiguration().getRobberies().getSanction();

            winner.sendMessage("§aVous avez trouvé(e) le braqueur, vous gagnez §6"+winnerPrize+".");
            robber.sendMessage("§cVous avez été trouvé(e) par §6"+winner.getName()+". §cVous allez donc être sanctionné(e).");

            robber.removeRobberyPoint(1);

            meresiaRobbery.getPlayerManager().broadcast("§6"+winner.getName()+" §aa trouvé le braqueur §6"+robber.getName()
                    +". §aL'argent de la banque est sauvé !");

            meresiaRobbery.getEconomy().depositPlayer(winner.getPlayer(), winnerPrize);

            meresiaRobbery.getSanctionManager().applySanction(robber);

            meresiaRobbery.getServer().getScheduler().runTask(meresiaRobbery, () -> {
                for(final String loseCommand : meresiaRobbery.getMeresiaConfiguration().getCommands().getLoseCommands()) {
                    meresiaRobbery.getServer().dispatchCommand(meresiaRobbery.getServer().getConsoleSender(),
                            loseCommand.replaceAll("%player%", robber.getName()));
                }
            });
        }

        // Both outcomes end the robbery here, so callers need not call stopRobbery again.
        stopRobbery();
    }

    public void stopRobbery() {
        this.inRobbery = false;
        this.bossBar.removeAll();
        this.bossBar.setVisible(false);
        this.bossBar.setProgress(1d);
        meresiaRobbery.getServer().getScheduler().cancelTask(broadcastTaskID);

        // The fields are null only until a robbery creates them; robberyTask stays null until a
        // broadcast has fired.
        if(borderTask != null) borderTask.cancel();
        if(robberyTask != null) robberyTask.cancel();

        meresiaRobbery.enableFly();

        // getUser finds only users LuckPerms has loaded; otherwise the node removal is skipped.
        final User user = meresiaRobbery.getLuckPerms().getUserManager().getUser(robber.getUuid());
        if(user != null) {
            user.data().remove(Node.builder("braquage.start").build());
        }

        playersToSteal.clear();
    }

    /**
     * Subtracts timeByPlayer from baseTime once per victim and floors the result at minimumTime.
     * Example: with a base of 300 s, 10 s per player and a minimum of 120 s, 5 victims give 250 s,
     * while 20 victims give 100 s, which is raised to 120 s.
     */
    private long calculateCountdown() {
        final MeresiaConfiguration meresiaConfiguration = meresiaRobbery.getMeresiaConfiguration();

        final long baseTime = meresiaRobbery.convertTimeInSec(meresiaConfiguration.getBaseTime());
        final long timeByPlayer = meresiaRobbery.convertTimeInSec(meresiaConfiguration.getTimeByPlayer());
        final long minimumTime = meresiaRobbery.convertTimeInSec(meresiaConfiguration.getMinimumTime());

        long finalTime = baseTime;
        for (int i = 0; i < playersToSteal.size(); i++) {
            finalTime -= timeByPlayer;
        }

        return Math.max(finalTime, minimumTime);
    }

    public MeresiaPlayer getRobber() {
        return robber;
    }

    public boolean isInRobbery() {
        return inRobbery;
    }

    public BossBar getBossBar() {
        return bossBar;
    }
}
