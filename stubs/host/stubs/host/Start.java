/*
 * The start command's launch glue (scripts/start.sh runs it with JUnit, as Robolectric needs):
 * the phone that starts the app from the manifest's launcher activity. It keeps the app's data
 * (preferences, database), the backend's data and its port between starts in a folder, starts
 * the backend replacement (and the ring or ball stand-in, and a firmware offer, when asked),
 * launches the launcher activity, lets the app's own flow run, carries out the user's steps given
 * on the command line, then prints the texts of the screen reached and saves a PNG of it. Not a
 * test: surefire does not run it.
 */
package stubs.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.garsatix.on.blue.control.BleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import stubs.device.Device;
import stubs.device.Devices;
import stubs.device.Night;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("start.data", "target/start"));
        File saved = new File(data, "app");
        if (Boolean.getBoolean("start.fresh")) deleteAll(data);
        data.mkdirs();
        restore(saved);
        Host.app().onCreate(); // the process starts with its kept data (night mode, language…)
        // The backend keeps its port between starts: the app keeps full URLs it handed out (an avatar's).
        File port = new File(data, "port");
        Host.startBackend(port.exists() ? Integer.parseInt(new String(Files.readAllBytes(port.toPath())).trim()) : 0,
                new File(data, "server.json"));
        Files.write(port.toPath(), String.valueOf(Host.server.port()).getBytes());
        String firmware = System.getProperty("start.firmware", "");
        if (!firmware.isEmpty()) {
            for (String deviceNum : new String[]{"121", BleUtils.getSleepRing(), BleUtils.getSleepBall()}) Host.server.setFirmware(deviceNum, firmware);
        }
        String device = System.getProperty("start.device", "");
        if (!device.isEmpty()) {
            Night night = Night.load(new File(System.getProperty("start.night", "stubs/host/stubs/device/night.json")));
            Devices.install(device.equals("ball")
                    ? Device.ball("Go2Silence_A1", "C8:0F:10:00:00:02").night(night)
                    : Device.ring("Go2Sleep_A1", "C8:0F:10:00:00:01").night(night));
        }
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Host.app().getPackageName());
            ResolveInfo info = Host.app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Class<?> cls = Class.forName(info.activityInfo.name);
            System.out.println("[start] launcher " + cls.getName());
            Host.launch(cls.asSubclass(android.app.Activity.class), launcher.setClassName(Host.app(), cls.getName()));
            Host.idle(2500);
            // System.exit ends the app's process, and with it this start: its data is kept for the next.
            System.setSecurityManager(new Host.ExitCatcher());
            try {
                for (String step : System.getProperty("start.steps", "").split(";")) {
                    if (step.trim().isEmpty()) continue;
                    step(step.trim().split("\\s+", 3));
                    if (ShadowProcess.wasKilled(Process.myPid())) { // the app ended its process, asking for a screen in a new one
                        Activity asked = Host.current();
                        ShadowProcess.reset();
                        Host.newProcess();
                        if (asked != null) Host.launch(asked.getClass(), new Intent(asked.getIntent()));
                        System.out.println("[start] the app started a new process");
                    }
                }
            } catch (RuntimeException e) {
                if (!String.valueOf(e).contains("exit ") && !String.valueOf(e.getCause()).contains("exit ")) throw e;
                System.out.println("[start] the app ended its process");
                return;
            } finally {
                System.setSecurityManager(null);
            }
            System.out.println("[start] screen " + Host.current().getClass().getName());
            System.out.print(Host.texts());
            File png = new File(data, "screen.png");
            Host.screenshot(png);
            System.out.println("[start] picture " + png.getPath());
        } finally {
            save(saved);
            Host.stop();
        }
    }

    /** One user step: wait ms | click id | tap text | type id text | page id n | back. */
    private static void step(String[] s) {
        System.out.println("[start] " + String.join(" ", s));
        switch (s[0]) {
            case "wait": Host.idle(Long.parseLong(s[1])); break;
            case "click": Host.click(Host.id(s[1])); break;
            case "tap": Host.clickText(String.join(" ", java.util.Arrays.copyOfRange(s, 1, s.length))); break;
            case "type": Host.type(Host.id(s[1]), s.length > 2 ? s[2] : ""); break;
            case "page": ((ViewPager) Host.view(Host.id(s[1]))).setCurrentItem(Integer.parseInt(s[2])); Host.idle(300); break;
            case "back": // the back key, as the app's own key handling sees it
                Host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                Host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                Host.idle(500);
                break;
            default: throw new IllegalArgumentException("unknown step " + s[0]);
        }
    }

    private static File prefsDir() {
        return new File(Host.app().getDataDir(), "shared_prefs");
    }

    /** Puts the kept preferences back through the app's own preference files, and the database. */
    private static void restore(File saved) throws Exception {
        File[] files = new File(saved, "shared_prefs").listFiles();
        for (File f : files == null ? new File[0] : files) {
            SharedPreferences.Editor e = Host.app().getSharedPreferences(f.getName().replace(".xml", ""), Context.MODE_PRIVATE).edit();
            Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
            for (Node n = map.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element v = (Element) n;
                String key = v.getAttribute("name"), value = v.getAttribute("value");
                switch (v.getTagName()) {
                    case "string": e.putString(key, v.getTextContent()); break;
                    case "boolean": e.putBoolean(key, Boolean.parseBoolean(value)); break;
                    case "int": e.putInt(key, Integer.parseInt(value)); break;
                    case "long": e.putLong(key, Long.parseLong(value)); break;
                    case "float": e.putFloat(key, Float.parseFloat(value)); break;
                    case "set":
                        Set<String> set = new HashSet<>();
                        for (Node s = v.getFirstChild(); s != null; s = s.getNextSibling()) if (s instanceof Element) set.add(s.getTextContent());
                        e.putStringSet(key, set);
                        break;
                    default: break;
                }
            }
            e.commit();
        }
        copyAll(new File(saved, "databases"), Host.app().getDatabasePath("x").getParentFile());
    }

    private static void save(File saved) throws Exception {
        deleteAll(saved);
        copyAll(prefsDir(), new File(saved, "shared_prefs"));
        copyAll(Host.app().getDatabasePath("x").getParentFile(), new File(saved, "databases"));
    }

    private static void copyAll(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) return;
        to.mkdirs();
        for (File f : files) if (f.isFile()) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void deleteAll(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) deleteAll(c);
        f.delete();
    }
}
