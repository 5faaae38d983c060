// Runs at generate-sources (gmavenplus, see pom.xml):
// 1. the classes of every resolved AAR (classes.jar, libs/*.jar) into target/classes;
// 2. the app's class files of the previous build out of target/classes, so that a source kept out
//    of the build can't resolve through stale classes;
// 3. the sources that are in the build into target/app-src: src/main/java less the files listed in
//    pending-sources.txt (the set kept out of the build), plus the stand-ins in stubs/java; likewise
//    src/test/java into target/test-src;
// 4. aapt (Debian's): R classes for the app and its libraries, target/resources.ap_ and the
//    test_config.properties that Robolectric's binary resource mode reads.
import java.nio.file.*
import java.util.zip.*

base = project.basedir  // a binding variable, so stage() below can read it
def target = new File(project.build.directory)
def classes = new File(project.build.outputDirectory); classes.mkdirs()
def aars = project.artifacts.findAll { it.type == 'aar' }.sort { it.id }

// 1. AAR classes
def stamp = new File(target, 'aars-exploded.txt')
def entriesFile = new File(target, 'aars-entries.txt')
def key = aars.collect { it.id }.join('\n')
if (!(stamp.exists() && stamp.text == key && entriesFile.exists())) {
  def entries = new LinkedHashSet<String>()
  aars.each { a ->
    new ZipFile(a.file).withCloseable { zf ->
      zf.entries().findAll { !it.directory && (it.name == 'classes.jar' || (it.name.startsWith('libs/') && it.name.endsWith('.jar'))) }.each { e ->
        def zin = new ZipInputStream(zf.getInputStream(e)); def je
        while ((je = zin.nextEntry) != null) {
          def n = je.name
          if (je.directory || n == 'module-info.class' || n.startsWith('META-INF/versions/')) continue
          if (n.startsWith('META-INF/') && !n.endsWith('.kotlin_module') && !n.startsWith('META-INF/services/')) continue
          def f = new File(classes, n); f.parentFile.mkdirs()
          Files.copy(zin, f.toPath(), StandardCopyOption.REPLACE_EXISTING)
          entries << n
        }
      }
    }
  }
  entriesFile.text = entries.join('\n')
  stamp.text = key
  log.info("Exploded classes of ${aars.size()} AARs into ${classes}")
}

// 2. the previous build's own classes
def keep = new HashSet<String>(entriesFile.readLines())
int removed = 0
def croot = classes.toPath()
Files.walk(croot).filter { Files.isRegularFile(it) }.each { p ->
  def rel = croot.relativize(p).toString().replace('\\', '/')
  if ((rel.endsWith('.class') || rel.endsWith('.kotlin_module')) && !keep.contains(rel)) { Files.delete(p); removed++ }
}
// the test classes are all the build's own: the test compile writes them anew
def tclasses = new File(base, 'target/test-classes')
if (tclasses.exists()) Files.walk(tclasses.toPath()).filter { Files.isRegularFile(it) && it.toString().endsWith('.class') }.each { Files.delete(it); removed++ }
if (removed) log.info("Removed ${removed} class files of the previous build")

// 3. the sources in the build
def pendingFile = new File(base, 'pending-sources.txt')
def pending = pendingFile.exists() ? pendingFile.readLines()*.trim().findAll { it && !it.startsWith('#') } as Set : [] as Set
def stage(File dir, List roots, Set pending) {
def wanted = [:]
roots.each { root ->
  def r = new File(project.basedir, root)
  if (!r.isDirectory()) return
  Files.walk(r.toPath()).filter { Files.isRegularFile(it) && (it.toString().endsWith('.kt') || it.toString().endsWith('.java')) }.each { p ->
    def rel = r.toPath().relativize(p).toString().replace('\\', '/')
    if (!pending.contains(root + '/' + rel)) wanted[rel] = p
  }
}
int copied = 0
dir.mkdirs()
wanted.each { rel, p ->
  def dst = new File(dir, rel).toPath()
  if (!Files.exists(dst) || Files.mismatch(p, dst) != -1L) {
    Files.createDirectories(dst.parent); Files.copy(p, dst, StandardCopyOption.REPLACE_EXISTING); copied++
  }
}
int dropped = 0
Files.walk(dir.toPath()).filter { Files.isRegularFile(it) }.collect().each { p ->
  if (!wanted.containsKey(dir.toPath().relativize(p).toString().replace('\\', '/'))) { Files.delete(p); dropped++ }
}
log.info("${dir.name}: ${wanted.size()} sources in the build (${copied} copied, ${dropped} dropped)")
return wanted
}
def appSrc = new File(target, 'app-src')
def wanted = stage(appSrc, ['src/main/java', 'stubs/java'], pending)
def testSrc = new File(target, 'test-src')
stage(testSrc, ['src/test/java'], pending)
log.info("${pending.size()} sources kept out by pending-sources.txt")

// 4. resources
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def gen = new File(target, 'generated-sources/r')
if (manifest.exists()) {
  def resDir = new File(target, 'aar-res'); resDir.mkdirs()
  def ownR = wanted.keySet().findAll { it.endsWith('/R.java') }.collect { it[0..-8].replace('/', '.') } as Set
  def pkgs = [] as LinkedHashSet; def resArgs = []
  def resStamp = new File(target, 'aar-res.txt')
  def fresh = !(resStamp.exists() && resStamp.text == key)
  aars.each { a ->
    def d = new File(resDir, a.groupId + '_' + a.artifactId)
    new ZipFile(a.file).withCloseable { zf ->
      def m = zf.getEntry('AndroidManifest.xml')
      if (m) { def pkg = (zf.getInputStream(m).text =~ /package="([^"]+)"/); if (pkg.find()) pkgs << pkg.group(1) }
      if (fresh) zf.entries().findAll { !it.directory && it.name.startsWith('res/') }.each { e ->
        // Debian's framework-res.apk is API 29: leave out resources qualified for later APIs
        def q = (e.name =~ /-v(\d+)(\/|-)/); if (q.find() && q.group(1).toInteger() > 29) return
        def f = new File(d, e.name); f.parentFile.mkdirs()
        if (e.name ==~ /res\/values[^\/]*\/.*\.xml/) {   // aapt (v1) does not know aapt2's <id name=".."/> shorthand
          f.text = zf.getInputStream(e).getText('UTF-8').replaceAll(/<id\s+name=/, '<item type="id" name=').replaceAll(/<attr name="android:lStar"\s*\/>/, '')
        } else { zf.getInputStream(e).withCloseable { Files.copy(it, f.toPath(), StandardCopyOption.REPLACE_EXISTING) } }
      }
    }
    if (new File(d, 'res').isDirectory()) { resArgs += ['-S', new File(d, 'res').path] }
  }
  resStamp.text = key
  pkgs.removeAll(ownR); pkgs.remove('com.bravador.ai')
  gen.deleteDir(); gen.mkdirs()
  def apk = new File(target, 'resources.ap_')
  def appRes = new File(base, 'src/main/res')
  def assets = new File(base, 'src/main/assets')
  def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
             '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk.path, '-J', gen.path,
             '--extra-packages', pkgs.join(':')]
  if (assets.isDirectory()) cmd += ['-A', assets.path]
  if (appRes.isDirectory()) cmd += ['-S', appRes.path]
  cmd += resArgs
  def p = cmd.execute(); def err = new StringBuffer(); p.consumeProcessErrorStream(err); p.inputStream.text; int rc = p.waitFor()
  if (rc != 0) throw new RuntimeException("aapt failed (" + rc + "):\n" + err)
  def cfg = new File(classes, 'com/android/tools/test_config.properties'); cfg.parentFile.mkdirs()
  cfg.text = "android_custom_package=com.bravador.ai\nandroid_resource_apk=" + apk.path + "\nandroid_merged_manifest=" + manifest.path +
      "\nandroid_merged_assets=" + (assets.isDirectory() ? assets.path : new File(target, 'assets').path) + "\n"
  log.info("aapt: ${resArgs.size() / 2} AAR res dirs, R for ${pkgs.size() + 1} packages")
}

project.testCompileSourceRoots.clear()
project.addTestCompileSourceRoot(testSrc.path)
project.compileSourceRoots.clear()
project.addCompileSourceRoot(appSrc.path)
if (gen.isDirectory()) project.addCompileSourceRoot(gen.path)
