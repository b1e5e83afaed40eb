/*
 * Supplies PlaceholderAPI values under the "braquage" identifier. Parameters are split on
 * underscores. "top_<rank>_name" or "top_<rank>_value" loads every stored player from the database
 * DAO, orders them by robbery points from highest to lowest, and returns the name or the points at
 * that 1-based rank. "interet_<player>" subtracts the online player's playing time from the bank's
 * interest countdown. Any malformed or unmatched request falls back to the parent's onRequest.
 */
package fr.mivoto.meresiarobbery.placeholders;

import fr.mivoto.meresiarobbery.MeresiaRobbery;
import fr.mivoto.meresiarobbery.players.MeresiaPlayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class RobberyRankingPlaceholder extends PlaceholderExpansion {

    private MeresiaRobbery meresiaRobbery;

    public RobberyRankingPlaceholder(MeresiaRobbery meresiaRobbery) {
        this.meresiaRobbery = meresiaRobbery;
    }

    @Override
    public String getIdentifier() {
        return "braquage";
    }

    @Override
    public String getAuthor() {
        return "Kestrel";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        final String[] args = params.split("_");

        if (args.length < 2)
            return super.onRequest(player, params);

        if (args[0].equalsIgnoreCase("top")) {
            if (args.length < 3)
                return super.onRequest(player, params);

            try {
                // Rank 1 maps to index 0, so "top_0_name" gives -1 and is rejected below.
                final int index = Integer.parseInt(args[1])-1;
                final List<MeresiaPlayer> meresiaPlayers = meresiaRobbery.getMeresiaDatabase().getPlayerDAO().getMeresiaPlayers();

                // The ascending sort followed by the reverse puts the highest points first.
                meresiaPlayers.sort(Comparator.comparingInt(MeresiaPlayer::getRobberyPoint));
                Collections.reverse(meresiaPlayers);

                if (index < 0 || meresiaPlayers.size() <= index)
                    return super.onRequest(player, params);

                if (args[2].equalsIgnoreCase("name")) {
                    return meresiaPlayers.get(index).getName();
                } else if (args[2].equalsIgnoreCase("value")) {
                    return String.valueOf(meresiaPlayers.get(index).getRobberyPoint());
                }
            } catch (NumberFormatException e) {
                // A rank that is not a number, such as "top_abc_name", ends up here.
                return super.onRequest(player, params);
            }
        } else if (args[0].equalsIgnoreCase("interet")) {
            final Player targetPlayer = meresiaRobbery.getServer().getPlayer(args[1]);

            if (targetPlayer == null)
                return super.onRequest(player, params);

            final MeresiaPlayer meresiaPlayer = meresiaRobbery.getPlayerManager().getMeresiaPlayer(targetPlayer);

            // If the converted countdown is 3600 and getPlayingTime returns 1000, the result is
            // "2600".
            return String.valueOf(meresiaRobbery.convertTimeInSec(meresiaRobbery.getMeresiaConfiguration().getBank().getCountdownInterest()) - meresiaPlayer.getPlayingTime());
        }

        return super.onRequest(player, params);
    }
}
