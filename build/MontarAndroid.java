/*
 * Prepares an Android library build for plain Maven and Robolectric tests. Each AAR named in the
 * two classpath files under target is unpacked into target/aar. Any AAR whose classes or XML cite
 * android.support classes it does not define is first rewritten by the jetifier. Its jars are then
 * extracted into target/classes or target/test-classes, and assets from every AAR and from
 * src/main/assets are merged into target/assets. The patched res folders of main AARs go to aapt
 * together with the app's own res. Last, a properties file is written that points Robolectric at
 * the manifest and at the resources.ap_ that aapt produced.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Passo do build (generate-sources): desempacota os AARs listados pelo maven-dependency-plugin,
 * passa pelo jetifier os que ainda usam classes do support library, põe as classes nos class paths
 * de main e de teste, junta os assets e roda o aapt, que gera os R e o resources.ap_ lido pelo
 * Robolectric.
 * Uso: java -cp (jetifier) MontarAndroid.java (pasta do projeto) (framework-res.apk)
 */
public class MontarAndroid {

    // Nas classes, os nomes internos (android/support/...); nos XMLs, os nomes com pontos.
    private static final Pattern SUPORTE_CLASSE = Pattern.compile("android/support/[A-Za-z0-9_$/]*[A-Za-z0-9_$]");
    /**
     * Both patterns must end on a name character, so a trailing dot or slash is left out of the
     * match, as in "see android.support.v4.Foo." at the end of a sentence. citar turns dots into
     * slashes so XML hits compare directly with class names.
     */
    private static final Pattern SUPORTE_XML = Pattern.compile("android\\.support\\.[A-Za-z0-9_$.]*[A-Za-z0-9_$]");
    /**
     * Group 1 is the first package attribute found, which is read from each AAR's manifest.
     */
    private static final Pattern PACOTE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * args[0] is the project folder and args[1] the framework-res.apk given to aapt as -I.
     */
    public static void main(String[] args) throws Exception {
        Path projeto = Path.of(args[0]);
        Path alvo = projeto.resolve("target");
        Path aars = alvo.resolve("aar");
        Path assets = alvo.resolve("assets");
        // Both output folders are wiped first so nothing unpacked or merged by an earlier run
        // survives.
        apagar(aars);
        apagar(assets);

        Set<String> main = lerClasspath(alvo.resolve("aars-main.txt"));
        Set<String> teste = lerClasspath(alvo.resolve("aars-test.txt"));
        // An AAR listed in both files stays only in main, so it is unpacked once and its classes
        // go to target/classes.
        teste.removeAll(main);

        List<String> pastasRes = new ArrayList<>();
        Set<String> pacotes = new TreeSet<>();
        // Main AARs are processed before test AARs; both lists keep the order read from their
        // files.
        List<String> todos = new ArrayList<>(main);
        todos.addAll(teste);
        for (String aar : todos) {
            // Every ".aar" in the file name is removed, so "foo-1.0.aar" gives the folder name
            // "foo-1.0".
            String nome = Path.of(aar).getFileName().toString().replace(".aar", "");
            Path pasta = aars.resolve(nome);
            descompactar(Path.of(aar), pasta);
            if (precisaJetifier(pasta)) {
                // The converted copy sits next to the unpacked folders as "<name>-jetificado.aar".
                Path convertido = aars.resolve(nome + "-jetificado.aar");
                Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, true, false, false, null);
                processor.transform2(Collections.singleton(new FileMapping(new File(aar), convertido.toFile())), true, false);
                // The original unpacked folder is deleted before the converted AAR is unpacked, so
                // no file that exists only in the original is left behind.
                apagar(pasta);
                descompactar(convertido, pasta);
            }

            // The destination is chosen by membership in main, which after removeAll is exclusive
            // of teste.
            Path destino = alvo.resolve(main.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            // classes.jar comes first, then every jar in libs, in directory listing order.
            jars.add(pasta.resolve("classes.jar"));
            if (Files.isDirectory(pasta.resolve("libs"))) {
                try (Stream<Path> libs = Files.list(pasta.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                // Some AARs have no classes.jar, so each jar is checked before it is extracted.
                if (Files.exists(jar)) {
                    // All AARs extract into the same folder, and on a shared path the jar handled
                    // later wins because descompactar replaces existing files.
                    descompactar(jar, destino);
                }
            }
            if (Files.isDirectory(pasta.resolve("assets"))) {
                // Assets from all AARs, main and test alike, go into one folder, and a later file
                // overwrites an earlier one with the same relative path.
                copiar(pasta.resolve("assets"), assets);
            }

            Path res = pasta.resolve("res");
            // Only main AARs with a non-empty res folder feed aapt, so resources of test-only AARs
            // are never compiled.
            if (Files.isDirectory(res) && !vazia(res) && main.contains(aar)) {
                // The rewrite happens in the unpacked copy, before aapt reads the folder.
                corrigirRes(res);
                pastasRes.add(res.toString());
                // readString throws if the AAR has no AndroidManifest.xml.
                Matcher m = PACOTE.matcher(Files.readString(pasta.resolve("AndroidManifest.xml")));
                // A manifest without a package attribute adds nothing; the one named package is
                // left out of --extra-packages.
                if (m.find() && !m.group(1).equals("androidx.lifecycle.viewmodel.savedstate")) {
                    // The TreeSet drops duplicates and sorts, so --extra-packages gets the same
                    // order on every run.
                    pacotes.add(m.group(1));
                }
            }
        }
        Path assetsApp = projeto.resolve("src/main/assets");
        // App assets are copied last, so they overwrite AAR assets that share a path.
        if (Files.isDirectory(assetsApp)) {
            copiar(assetsApp, assets);
        }

        Path gerados = alvo.resolve("generated-sources/r");
        Files.createDirectories(gerados);
        // -m writes R under package folders inside -J, and --auto-add-overlay lets the extra -S
        // folders add resources that the app's res lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", projeto.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[1], "-S", projeto.resolve("src/main/res").toString()));
        // The extra -S folders come after the app's res; aapt v1 gives precedence to the first
        // folder with a match, so the app's resources win.
        for (String res : pastasRes) {
            aapt.add("-S");
            aapt.add(res);
        }
        // The assets folder is created even when no asset was copied, because it is always passed
        // with -A.
        Files.createDirectories(assets);
        aapt.addAll(List.of("-A", assets.toString(), "-J", gerados.toString(),
                "-F", alvo.resolve("resources.ap_").toString(), "--extra-packages", String.join(":", pacotes)));
        // inheritIO sends aapt's output to the build log, and any non-zero exit aborts the build.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt falhou");
        }

        // The file is written under test-classes so it is on the test class path as
        // com/android/tools/test_config.properties.
        Path config = alvo.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The manifest path is the app's own manifest, not a merged one, and the resource APK is
        // the file aapt just wrote.
        Files.writeString(config, "android_merged_manifest=" + projeto.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + alvo.resolve("resources.ap_") + "\n"
                + "android_custom_package=br.com.eldetia.receitas\n");
    }

    /**
     * Reads one classpath line written by the dependency plugin; trim drops the trailing newline.
     * The line is split on the platform path separator, and empty pieces are skipped, so an empty
     * file gives an empty set. The LinkedHashSet keeps the order and drops repeats.
     */
    private static Set<String> lerClasspath(Path arquivo) throws IOException {
        Set<String> aars = new LinkedHashSet<>();
        for (String s : Files.readString(arquivo).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) {
                aars.add(s);
            }
        }
        return aars;
    }

    /** Um AAR precisa do jetifier quando suas classes ou XMLs citam classes android.support que ele não define. */
    private static boolean precisaJetifier(Path pasta) throws IOException {
        Set<String> definidas = new LinkedHashSet<>();
        Set<String> citadas = new LinkedHashSet<>();
        Path classes = pasta.resolve("classes.jar");
        if (Files.exists(classes)) {
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(classes))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().endsWith(".class")) {
                        // An entry "android/support/v4/Foo.class" is stored as
                        // "android/support/v4/Foo", the same internal-name form that
                        // SUPORTE_CLASSE matches.
                        definidas.add(e.getName().replace(".class", ""));
                        // readAllBytes reads only the current entry. ISO_8859_1 maps each byte to
                        // one char, so binary class files can be scanned by the regex without
                        // decode errors.
                        citar(SUPORTE_CLASSE, new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1), citadas);
                    }
                }
            }
        }
        // The walk covers the whole unpacked folder, including the manifest and every res XML.
        try (Stream<Path> arquivos = Files.walk(pasta)) {
            for (Path xml : (Iterable<Path>) arquivos.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                citar(SUPORTE_XML, Files.readString(xml, StandardCharsets.ISO_8859_1), citadas);
            }
        }
        // For example, an AAR that defines and cites only android/support/v4/Foo ends with an
        // empty set and returns false; if it also cites android/support/v7/Bar, it returns true.
        citadas.removeAll(definidas);
        return !citadas.isEmpty();
    }

    private static void citar(Pattern padrao, String texto, Set<String> citadas) {
        Matcher m = padrao.matcher(texto);
        while (m.find()) {
            // "android.support.v7.widget.RecyclerView" becomes
            // "android/support/v7/widget/RecyclerView"; class matches contain no dots and pass
            // unchanged.
            citadas.add(m.group().replace('.', '/'));
        }
    }

    /** O aapt v1 recusa três construções destas bibliotecas; reescreve-as na cópia desempacotada. */
    private static void corrigirRes(Path res) throws IOException {
        try (Stream<Path> arquivos = Files.walk(res)) {
            for (Path xml : (Iterable<Path>) arquivos.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                String texto = Files.readString(xml);
                String novo;
                // In values* folders, three rewrites apply. <id name="x"/> becomes <item type="id"
                // name="x"/>. format is removed from <attr name="android:..."> declarations,
                // whether it follows the name or precedes it.
                if (xml.getParent().getFileName().toString().startsWith("values")) {
                    novo = texto.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:");
                } else {
                    // In layouts and other folders, every "@id/ reference becomes "@+id/, so aapt
                    // creates an id that is referenced before it is declared.
                    novo = texto.replace("\"@id/", "\"@+id/");
                }
                // A file is rewritten only when something changed, so untouched files keep their
                // timestamps.
                if (!novo.equals(texto)) {
                    Files.writeString(xml, novo);
                }
            }
        }
    }

    private static void descompactar(Path zipFile, Path destino) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path saida = destino.resolve(e.getName()).normalize();
                // Directory entries and anything under META-INF are skipped; folders are created
                // from each file's parent instead.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(saida.getParent());
                // Files.copy reads the current entry to its end and replaces an existing file at
                // the same path.
                Files.copy(zip, saida, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void copiar(Path origem, Path destino) throws IOException {
        try (Stream<Path> arquivos = Files.walk(origem)) {
            for (Path f : (Iterable<Path>) arquivos.filter(Files::isRegularFile)::iterator) {
                // The relative path is converted to a string before resolving, so subfolders are
                // kept under destino.
                Path saida = destino.resolve(origem.relativize(f).toString());
                Files.createDirectories(saida.getParent());
                Files.copy(f, saida, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static boolean vazia(Path pasta) throws IOException {
        try (Stream<Path> s = Files.list(pasta)) {
            // Returns true when the folder has no entries at all.
            return s.findAny().isEmpty();
        }
    }

    private static void apagar(Path pasta) throws IOException {
        if (Files.exists(pasta)) {
            try (Stream<Path> s = Files.walk(pasta)) {
                // In reverse order each child path sorts before its parent, so files are deleted
                // before their folders; failed deletes are ignored.
                s.sorted(Collections.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }
}
