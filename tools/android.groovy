// Runs in Maven's `initialize` phase (gmavenplus), after dependency resolution:
// 1. unzips each resolved AAR and puts its classes.jar on the class paths in its place, with the
//    references of one built for the old support library moved to AndroidX;
// 2. rewrites the Kotlin Android Extensions compiler plugin for the unshaded compiler that
//    kotlin-maven-plugin runs;
// 3. strips Kotlin 2.x module files, which Kotlin 1.7 cannot read, from test jars;
// 4. runs Debian's aapt on the app's and the AARs' resources and assets: R.java and
//    target/resources.ap_;
// 5. writes Robolectric's test config, which points at the manifest and that resource APK.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')

def unzip = { File zip, File into ->
    into.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            def out = new File(into, e.name)
            if (!out.canonicalPath.startsWith(into.canonicalPath)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { os -> z.getInputStream(e).withCloseable { os << it } }
        }
    }
}

// Copies a jar, passing each entry through `edit` (null drops it).
def rewriteJar = { File from, File to, Closure edit ->
    to.parentFile.mkdirs()
    new ZipFile(from).withCloseable { z ->
        new ZipOutputStream(new FileOutputStream(to)).withCloseable { zos ->
            z.entries().each { ZipEntry e ->
                if (e.directory) return
                byte[] bytes = edit(e.name, z.getInputStream(e).bytes)
                if (bytes == null) return
                zos.putNextEntry(new ZipEntry(e.name))
                zos.write(bytes)
                zos.closeEntry()
            }
        }
    }
}

// Where the support library's classes stand in AndroidX, for AARs built before it (first match).
def androidX = [
        'android/support/annotation/'                      : 'androidx/annotation/',
        'android/support/design/widget/CoordinatorLayout'  : 'androidx/coordinatorlayout/widget/CoordinatorLayout',
        'android/support/design/widget/FloatingActionButton': 'com/google/android/material/floatingactionbutton/FloatingActionButton',
        'android/support/design/widget/Snackbar'           : 'com/google/android/material/snackbar/Snackbar',
        'android/support/design/widget/TabLayout'          : 'com/google/android/material/tabs/TabLayout',
        'android/support/v4/content/'                      : 'androidx/core/content/',
        'android/support/v4/graphics/drawable/'            : 'androidx/core/graphics/drawable/',
        'android/support/v4/view/animation/'               : 'androidx/interpolator/view/animation/',
        'android/support/v4/view/ViewPager'                : 'androidx/viewpager/widget/ViewPager',
        'android/support/v4/view/'                         : 'androidx/core/view/',
        'android/support/v7/content/res/'                  : 'androidx/appcompat/content/res/',
        'android/support/v7/widget/'                       : 'androidx/appcompat/widget/',
]
def remapJar = { File from, File to, Closure<String> rename ->
    def remapper = new Remapper() {
        @Override
        String map(String name) { rename(name) }
    }
    rewriteJar(from, to) { String name, byte[] b ->
        if (!name.endsWith('.class')) return b
        def writer = new ClassWriter(0)
        new ClassReader(b).accept(new ClassRemapper(writer, remapper), 0)
        writer.toByteArray()
    }
}

// 1. AARs
def jarHandler = new DefaultArtifactHandler('aar')
jarHandler.extension = 'jar'
jarHandler.language = 'java'
jarHandler.addedToClasspath = true
def resDirs = []
def extraPackages = [] as LinkedHashSet
project.artifacts.each { a ->
    if (a.type != 'aar' || a.file == null || !a.file.name.endsWith('.aar')) return
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    def assets = new File(dir, 'assets')
    if (assets.directory) {
        assets.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def to = new File(target, 'android/assets/' + assets.toPath().relativize(f.toPath()))
            to.parentFile.mkdirs()
            to.bytes = f.bytes
        }
    }
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) resDirs << res
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        def manifest = new File(dir, 'AndroidManifest.xml').text
        extraPackages << (manifest =~ /package="([^"]+)"/)[0][1]
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        rewriteJar(a.file, classes) { String name, byte[] b -> null }
    }
    if (a.artifactId == 'ahbottomnavigation') {
        def jetified = new File(dir, 'classes-androidx.jar')
        if (!jetified.exists()) {
            remapJar(classes, jetified) { String name ->
                def entry = androidX.find { name.startsWith(it.key) }
                entry ? entry.value + name.substring(entry.key.length()) : name
            }
        }
        classes = jetified
    }
    a.file = classes
    a.artifactHandler = jarHandler
}

// 2. Kotlin Android Extensions compiler plugin
def kaeShaded = new File(target, 'android/kotlin-android-extensions-shaded.jar')
def kae = new File(target, 'android/kotlin-android-extensions.jar')
if (!kae.exists() || kae.lastModified() < kaeShaded.lastModified()) {
    remapJar(kaeShaded, kae) { String name ->
        name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring('org/jetbrains/kotlin/'.length()) : name
    }
}

// 3. Kotlin 2.x module files in test jars
project.artifacts.each { a ->
    if (a.artifactId != 'test-parameter-injector' || !a.file.name.endsWith('.jar')) return
    def stripped = new File(target, "android/stripped/${a.artifactId}-${a.version}.jar")
    if (!stripped.exists()) {
        rewriteJar(a.file, stripped) { String name, byte[] b -> name.endsWith('.kotlin_module') ? null : b }
    }
    a.file = stripped
}

// 4. aapt
new File(target, 'android/assets').mkdirs()
def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-A', new File(target, 'android/assets').path,
        '-I', '/usr/share/android-framework-res/framework-res.apk',
        '--custom-package', 'com.ixroro',
        '--extra-packages', extraPackages.join(':'),
        '-J', rDir.path,
        '-F', new File(target, 'resources.ap_').path]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def output = proc.inputStream.text
def status = proc.waitFor()
output.eachLine { if (it.trim()) log.warn("aapt: $it") }
if (status != 0) throw new IllegalStateException("aapt failed with status $status")
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/android').path)

// 5. Robolectric
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml')}
android_resource_apk=${new File(target, 'resources.ap_')}
android_custom_package=com.ixroro
"""
