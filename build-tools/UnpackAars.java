// Build helper: copies the classes of each AAR (its classes.jar) into the given output folder,
// since Maven resolves AARs but puts none on a class path.
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path out = Path.of(args[0]);
        if (args.length < 2 || args[1].isEmpty()) return;
        for (String aar : args[1].split(File.pathSeparator)) {
            if (!aar.endsWith(".aar")) continue;
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry classes = zip.getEntry("classes.jar");
                if (classes == null) continue;
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes))) {
                    for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                        if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                        Path target = out.resolve(e.getName()).normalize();
                        if (!target.startsWith(out)) continue;
                        Files.createDirectories(target.getParent());
                        Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
