package host.console;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import host.device.Device;
import host.device.ShadowAndroidGraphics;
import host.http.AnalyticsServer;
import host.http.PageServer;
import host.server.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** One session at the console, inside the Robolectric sandbox (Console starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w640dp-h360dp-land-mdpi")
// text measured as on a phone (the default graphics mode measures each character 1 px wide)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleSession {
    static final String HELP = "commands: screen | tap <name or text> | tapxy <x> <y> | drag <x1> <y1> <x2> <y2> | hold <x> <y> [seconds] | type <text> | back"
            + " | allow | deny | wait <seconds> | background | foreground | server down|up | server later <seconds> | server attack <name> | server support <name> <silver> | restart | quit";
    /** The game server stand-in; "server down" and "server up" take it off loopback and back, "server later" moves its clock on, "server attack" marches another player on the city, "server support" has one send it silver. */
    static GameServerStandIn server;
    /** The toasts shown when "screen" last looked. */
    static int toastsSeen;

    @Test
    public void run() throws Exception {
        PrintStream out = System.out;
        if (Device.launcherActivity() == null) {
            out.println("the game's start is not in the build yet (see README)");
            return;
        }
        server = new GameServerStandIn().start();
        server.addOtherPlayers();
        // mvn -q exec:java -Dtutorial=true: new players begin in the first-time experience
        server.firstTimeExperience = Boolean.getBoolean("tutorial");
        // the SDK's HTTP on loopback: the analytics settings an earlier run stored, the page server setting
        AnalyticsServer analytics = new AnalyticsServer();
        analytics.setConfig(analytics.config("1.0.0.2"));
        AnalyticsServer.storeConfig(RuntimeEnvironment.getApplication().getFilesDir(), analytics.config("1.0.0.2"));
        PageServer pages = new PageServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("toy_common", Context.MODE_PRIVATE).edit()
                .putString("pageServerURL", pages.url()).commit();
        Device device = Device.start();
        out.println("started; " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        out.print("> ");
        out.flush();
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (line.equals("restart")) {
                // the system ends the game's process and the player starts the game again
                Device.endProcess();
                device = Device.start();
                out.print("ok\n> ");
                out.flush();
                continue;
            }
            try {
                out.print(run(device, line));
            } catch (RuntimeException e) {
                out.println("error: " + e);
                e.printStackTrace(out);
            }
            out.print("> ");
            out.flush();
        }
        server.stop();
        analytics.stop();
        pages.stop();
    }

    static String run(Device device, String line) {
        String command = line.contains(" ") ? line.substring(0, line.indexOf(' ')) : line;
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        Activity top = device.topActivity();
        Dialog dialog = device.topDialog();
        switch (command) {
            case "":
                return "";
            case "screen":
                String permissions = device.pendingPermissions() == null ? ""
                        : "permission request: " + String.join(", ", device.pendingPermissions()) + " (allow/deny)\n";
                // a toast shown since the last look, over the screen and any dialog
                String toast = ShadowToast.shownToastCount() > toastsSeen ? "toast \"" + ShadowToast.getTextOfLatestToast() + "\"\n" : "";
                toastsSeen = ShadowToast.shownToastCount();
                return permissions + (device.isAway() ? "the phone's home screen (the game is in the background)\n"
                        : top != null ? Screen.describe(top)
                        : device.stage() != null ? Screen.describe(device.stage()) : "no scene\n")
                        + (dialog != null ? Screen.describe(dialog) : "") + toast
                        + Screen.notifications(device.getStarter());
            case "tap":
                View inDialog = dialog == null ? null : Screen.find(dialog.getWindow().getDecorView(), rest);
                if (inDialog != null) {
                    device.tap(inDialog);
                } else if (top != null) {
                    View view = Screen.find(top.getWindow().getDecorView(), rest);
                    if (view == null) {
                        return "no view " + rest + "\n";
                    }
                    device.tap(view);
                } else {
                    // as a player taps: the layer on top first (a popup over its screen)
                    Actor actor = null;
                    Array<Actor> layers = device.stage().getRoot().getChildren();
                    for (int i = layers.size - 1; i >= 0 && actor == null; i--) {
                        actor = Screen.findIn(layers.get(i), rest);
                    }
                    if (actor == null) {
                        return "no actor " + rest + "\n";
                    }
                    device.tap(actor);
                }
                return "ok\n";
            case "tapxy":
                String[] xy = rest.split("\\s+");
                device.tapScreen(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                return "ok\n";
            case "drag":
                String[] to = rest.split("\\s+");
                if (to.length < 4) {
                    return "drag <x1> <y1> <x2> <y2>\n";
                }
                device.drag(Float.parseFloat(to[0]), Float.parseFloat(to[1]), Float.parseFloat(to[2]), Float.parseFloat(to[3]));
                return "ok\n";
            case "hold":
                String[] held = rest.split("\\s+");
                if (held.length < 2) {
                    return "hold <x> <y> [seconds]\n";
                }
                device.hold(Float.parseFloat(held[0]), Float.parseFloat(held[1]), held.length > 2 ? Float.parseFloat(held[2]) : 2f);
                return "ok\n";
            case "type":
                device.type(rest);
                return "ok\n";
            case "back":
                device.back();
                return "ok\n";
            case "allow":
            case "deny":
                return device.answerPermissions(command.equals("allow")) ? "ok\n" : "no permission request\n";
            case "background":
            case "foreground":
                if (device.isAway() == command.equals("background")) {
                    return "the game is in the " + command + " already\n";
                }
                if (command.equals("background")) {
                    device.home();
                } else {
                    device.reopen();
                }
                return "ok\n";
            case "server":
                if (rest.equals("down")) {
                    server.stop();
                } else if (rest.startsWith("later ")) {
                    GameServerStandIn.later += Integer.parseInt(rest.substring(6).trim());
                    return "the server's clock is " + GameServerStandIn.later + " s ahead\n";
                } else if (rest.startsWith("attack ")) {
                    try {
                        return rest.substring(7).trim() + "'s march on your city arrives in " + server.attack(rest.substring(7).trim()) + " s\n";
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                } else if (rest.startsWith("support ")) {
                    String[] support = rest.substring(8).trim().split("\\s+");
                    server.support(support[0], Integer.parseInt(support[1]));
                    return support[0] + " sent you " + support[1] + " silver; it waits at your market\n";
                } else {
                    server.start();
                }
                return "ok\n";
            case "wait":
                device.waitSeconds(rest.isEmpty() ? 1f : Float.parseFloat(rest));
                return "ok\n";
            default:
                return HELP + "\n";
        }
    }
}
