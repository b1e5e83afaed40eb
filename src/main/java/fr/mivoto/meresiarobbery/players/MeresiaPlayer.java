/*
 * Holds one player's stored stats (UUID, name, playing time, money and robbery points) and, while
 * they are connected, their live Player handle. The money and robbery-point mutators write the
 * whole record back through the player DAO right away. setMeresiaRobbery must therefore be called
 * before any of them, and before sendMessage.
 */
package fr.mivoto.meresiarobbery.players;

import fr.mivoto.meresiarobbery.MeresiaRobbery;

import java.util.UUID;

import org.bukkit.entity.Player;

public class MeresiaPlayer {

    private UUID uuid;
    private String name;

    private int playingTime;
    private double money;
    private int robberyPoint;

    /**
     * Null until login and kept after the player disconnects, which is why isOnline also asks the
     * Player itself.
     */
    private Player player;
    private MeresiaRobbery meresiaRobbery;

    public MeresiaPlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.playingTime = 0;
        this.money = 0;
        this.robberyPoint = 0;
    }

    /**
     * Used for records read back with their saved values; the shorter constructor starts all three
     * counters at zero.
     */
    public MeresiaPlayer(UUID uuid, String name, int playingTime, double money, int robberyPoint) {
        this.uuid = uuid;
        this.name = name;
        this.playingTime = playingTime;
        this.money = money;
        this.robberyPoint = robberyPoint;
    }

    public void sendMessage(String message) {
        if(isOnline()) {
            player.sendMessage(meresiaRobbery.transformMessage(message));
        }
    }

    public void login(Player player) {
        this.player = player;
    }

    public boolean isOnline() {
        return player != null && player.isOnline();
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getPlayingTime() {
        return playingTime;
    }

    public void setPlayingTime(int playingTime) {
        this.playingTime = playingTime;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Inclusive: with money 50, hasMoney(50) is true.
     */
    public boolean hasMoney(double value) {
        return money >= value;
    }

    public void addMoney(double add) {
        this.money += add;
        save();
    }

    /**
     * Clamps at zero instead of going negative: with money 30, removing 50 gives 0, not -20. Both
     * branches save.
     */
    public void removeMoney(double remove) {
        if(money - remove < 0) {
            this.money = 0;
            save();
        } else {
            this.money -= remove;
            save();
        }
    }

    public int getRobberyPoint() {
        return robberyPoint;
    }

    public void addRobberyPoint(int add) {
        this.robberyPoint += add;
        save();
    }

    /**
     * Unlike removeMoney, no floor is applied here, so the count can drop below zero.
     */
    public void removeRobberyPoint(int remove) {
        this.robberyPoint -= remove;
        save();
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Runs the DAO update synchronously on whatever thread calls it.
     */
    public void save() {
        meresiaRobbery.getMeresiaDatabase().getPlayerDAO().updatePlayer(this);
    }

    public void setMeresiaRobbery(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }
}
