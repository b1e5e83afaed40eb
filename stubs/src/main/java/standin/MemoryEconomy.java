// Stand-in for an economy plug-in behind Vault: wallets in memory, empty at first; a withdrawal
// larger than the wallet is refused.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {

    private final Map<UUID, Double> wallets = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return wallets.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public void withdrawPlayer(OfflinePlayer player, double amount) {
        if (has(player, amount)) {
            wallets.put(player.getUniqueId(), getBalance(player) - amount);
        }
    }

    @Override
    public void depositPlayer(OfflinePlayer player, double amount) {
        wallets.put(player.getUniqueId(), getBalance(player) + amount);
    }
}
