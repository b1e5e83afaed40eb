// Stand-in for the LuckPerms plug-in behind the real LuckPerms API (net.luckperms:api): a "default"
// group and a user for each player online, each with permission nodes (a key and a value). It
// registers itself with LuckPermsProvider, as the plug-in does, and answers only the methods that
// are called, through proxies of the API's interfaces.
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilder;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.PermissionNode;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class LuckPermsStandIn {

    /**
     * What a proxy answers to a call, by the method's name.
     */
    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private final Server server;
    private final Map<String, Map<String, Boolean>> groups = new HashMap<>();
    private final Map<UUID, Map<String, Boolean>> users = new HashMap<>();
    private final LuckPerms api;

    public LuckPermsStandIn(Server server) throws ReflectiveOperationException {
        this.server = server;
        this.groups.put("default", new HashMap<>());
        this.api = proxy(LuckPerms.class, (method, args) -> switch (method) {
            case "getGroupManager" -> proxy(GroupManager.class, only("getGroup", groupArgs -> group((String) groupArgs[0])));
            case "getUserManager" -> proxy(UserManager.class, only("getUser", userArgs -> user((UUID) userArgs[0])));
            case "getNodeBuilderRegistry" -> proxy(NodeBuilderRegistry.class, only("forKey", keyArgs -> builder((String) keyArgs[0], true)));
            default -> throw new UnsupportedOperationException(method);
        });
        final Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);
    }

    public LuckPerms getApi() {
        return api;
    }

    /**
     * The user's own node wins over the default group's; a node that neither has is refused.
     */
    public boolean hasPermission(Player player, String node) {
        final Boolean own = users.getOrDefault(player.getUniqueId(), Map.of()).get(node);
        return own != null ? own : groups.get("default").getOrDefault(node, false);
    }

    /**
     * What "lp user NAME permission set NODE VALUE" does.
     */
    public void setPermission(Player player, String node, boolean value) {
        user(player.getUniqueId()).data().add(builder(node, value).build());
    }

    private Group group(String name) {
        final Map<String, Boolean> nodes = groups.get(name);
        return nodes == null ? null : proxy(Group.class, only("data", args -> nodeMap("group " + name, nodes)));
    }

    /**
     * Null for a player who is not online, as LuckPerms has no user loaded for them.
     */
    private User user(UUID uuid) {
        final Player player = server.getOnlinePlayers().stream().filter(online -> online.getUniqueId().equals(uuid)).findFirst().orElse(null);
        if (player == null) {
            return null;
        }
        final Map<String, Boolean> nodes = users.computeIfAbsent(uuid, key -> new HashMap<>());
        return proxy(User.class, only("data", args -> nodeMap("user " + player.getName(), nodes)));
    }

    /**
     * Adding a node sets its key to its value; removing it takes the key away only when the value
     * is the same.
     */
    private NodeMap nodeMap(String holder, Map<String, Boolean> nodes) {
        return proxy(NodeMap.class, (method, args) -> {
            final Node node = (Node) args[0];
            final boolean change = switch (method) {
                case "add" -> !Boolean.valueOf(node.getValue()).equals(nodes.put(node.getKey(), node.getValue()));
                case "remove" -> nodes.remove(node.getKey(), node.getValue());
                default -> throw new UnsupportedOperationException(method);
            };
            server.print("[LuckPerms] " + holder + ": " + method + " " + node.getKey() + "=" + node.getValue()
                    + (change ? "" : " (no change)"));
            return change ? DataMutateResult.SUCCESS : DataMutateResult.FAIL;
        });
    }

    private NodeBuilder<?, ?> builder(String key, boolean value) {
        return proxy(NodeBuilder.class, (method, args) -> switch (method) {
            case "value" -> builder(key, (Boolean) args[0]);
            case "build" -> proxy(PermissionNode.class, (name, nodeArgs) -> switch (name) {
                case "getKey" -> key;
                case "getValue" -> value;
                default -> throw new UnsupportedOperationException(name);
            });
            default -> throw new UnsupportedOperationException(method);
        });
    }

    private static Answer only(String expected, Function<Object[], Object> answer) {
        return (method, args) -> {
            if (!method.equals(expected)) {
                throw new UnsupportedOperationException(method);
            }
            return answer.apply(args);
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer.answer(method.getName(), args));
    }
}
