// Runs inside Maven through gmavenplus (see pom.xml, phase generate-sources).
// Bindings from gmavenplus: project, session, log.
//
// 1. Resolves the project's <dependencies> again, the way Gradle would for an Android app:
//    type-agnostic (an AAR named as a jar, or a jar named as an AAR, still resolves: the POM's
//    <packaging> decides), highest version wins, <dependencyManagement> (incl. imported BOMs)
//    pins versions, test/provided/optional transitive dependencies are dropped as in Maven.
// 2. Unpacks every AAR (classes.jar, libs/*.jar, res/, AndroidManifest.xml) under target/android/aars
//    and replaces the project's resolved artifacts with the jars, so kotlin-maven-plugin, javac,
//    surefire and exec see them on the compile/test class paths.
// 3. Runs Debian's aapt over src/main/res + every AAR's res: writes R.java for the app package and
//    for every library package (same ids) and target/android/resources.ap_ for Robolectric.
import org.apache.maven.artifact.DefaultArtifact as MvnArtifact
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.ZipFile

long t0 = System.currentTimeMillis()
RepositorySystem repoSystem = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def handlers = session.container.lookup(ArtifactHandlerManager)
File outDir = new File(project.build.directory, 'android')
File aarDir = new File(outDir, 'aars')
def props = project.properties

// ---------------------------------------------------------------- helpers
def key = { String g, String a, String c -> (c ? "$g:$a:$c" : "$g:$a").toString() } // String, never GString, as a map key
def newer = { String x, String y -> // the higher of two versions (nulls allowed)
    if (x == null) return y
    if (y == null) return x
    new ComparableVersion(x) >= new ComparableVersion(y) ? x : y
}
def fromSpec = { String spec -> // "[2.6.1]", "[2.6.1,2.6.1]", "[1.0,)", "1.2" -> a plain version
    if (!spec) return spec
    spec = spec.trim()
    if (!(spec.startsWith('[') || spec.startsWith('('))) return spec
    def parts = spec.substring(1, spec.indexOf(spec.find(/[\])]/))).split(',', -1)*.trim()
    parts[0] ?: (parts.size() > 1 ? parts[1] : null)
}
def excluded = { List excl, String g, String a ->
    excl.any { e -> (e[0] == '*' || e[0] == g) && (e[1] == '*' || e[1] == a) }
}

// Versions pinned by <dependencyManagement> (already contains imported BOMs), whatever the type.
// Keyed by groupId:artifactId[:classifier], so a pin on a jar also pins the AAR of that name.
Map<String, String> pins = [:]
project.dependencyManagement?.dependencies?.each { d -> pins[key(d.groupId, d.artifactId, d.classifier)] = d.version }
// Whole groups, as Gradle's alignment would do: <android.pins>androidx.lifecycle:*:2.8.7 ...</android.pins>
Map<String, String> groupPins = (props['android.pins'] ?: '').split(/\s+/).findAll { it }.collectEntries { p ->
    def (g, a, v) = p.split(':'); assert a == '*': "android.pins takes group:*:version, not $p"; [(g): v]
}

// POM descriptors, read in parallel and cached: dependencies + packaging.
def pool = Executors.newFixedThreadPool(8)
Map<String, Map> descs = new ConcurrentHashMap<>()
def describe = { String g, String a, String v ->
    descs.computeIfAbsent("$g:$a:$v".toString()) {
        def res = repoSystem.readArtifactDescriptor(repoSession,
                new ArtifactDescriptorRequest(new DefaultArtifact(g, a, '', 'pom', v), repos, null))
        def art = res.artifact // after relocation
        def pomFile = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(
                new DefaultArtifact(art.groupId, art.artifactId, '', 'pom', art.version), repos, null)).artifact.file
        def text = pomFile.text.replaceAll(/(?s)<parent>.*?<\/parent>/, '')
        def packaging = (text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/).with { it.find() ? it.group(1) : 'jar' }
        def deps = res.dependencies.collect { d ->
            [g   : d.artifact.groupId, a: d.artifact.artifactId, c: d.artifact.classifier ?: null,
             v   : fromSpec(d.artifact.version), scope: d.scope ?: 'compile', optional: d.optional,
             excl: d.exclusions.collect { [it.groupId, it.artifactId] }]
        }
        // Gradle module metadata (.module), read like Gradle does for an Android consumer:
        // - a Kotlin-multiplatform module (koin-core, stately-*, kotlinx-*, androidx compose/lifecycle, ...) has a
        //   class-less root jar; its androidJvm (else jvm) variant either says where the classes are ("available-at",
        //   e.g. ui -> ui-android) or lists that platform's own dependencies (which the POM does not have);
        // - dependencyConstraints keep groups aligned (collection + collection-ktx, lifecycle-*, compose-*): a
        //   constraint raises the version of a module that is in the graph anyway, and adds nothing.
        def constraints = []
        if (text.contains('published-with-gradle-metadata')) {
            def mf = null
            try {
                mf = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(
                        new DefaultArtifact(art.groupId, art.artifactId, '', 'module', art.version), repos, null)).artifact.file
            } catch (Exception ignored) { /* no .module served: the POM alone it is */ }
            if (mf) {
                def libs = new groovy.json.JsonSlurper().parse(mf).variants
                        .findAll { (it.attributes?.'org.gradle.category' ?: 'library') == 'library' }
                        .sort { it.name.toLowerCase().startsWith('debug') ? 1 : 0 }
                def variant = { String usage -> ['androidJvm', 'jvm'].findResult { pt ->
                    libs.find { it.attributes?.'org.jetbrains.kotlin.platform.type' == pt && it.attributes?.'org.gradle.usage' == usage } } }
                def runtimeV = variant('java-runtime'), apiV = variant('java-api')
                def fromVariant = { vr, String scope -> (vr?.dependencies ?: [])
                        .findAll { !(it.attributes?.'org.gradle.category' in ['platform', 'enforced-platform']) }
                        .collect { d -> [g: d.group, a: d.module, c: null, v: fromSpec(d.version?.requires ?: d.version?.strictly ?: d.version?.prefers),
                                         scope: scope, optional: false, excl: (d.excludes ?: []).collect { [it.group ?: '*', it.module ?: '*'] }] } }
                if (runtimeV?.'available-at') {
                    def at = runtimeV.'available-at'
                    deps = [[g: at.group, a: at.module, c: null, v: at.version, scope: 'compile', optional: false, excl: []]]
                } else if (runtimeV) {
                    def api = fromVariant(apiV, 'compile')
                    deps = api + fromVariant(runtimeV, 'runtime').findAll { r -> !api.any { it.g == r.g && it.a == r.a } }
                }
                (runtimeV ? [runtimeV] : libs.findAll { !it.'available-at' }).each { va ->
                    va.dependencyConstraints?.each { c ->
                        def cv = c.version?.requires ?: c.version?.strictly ?: c.version?.prefers
                        if (cv) constraints << [g: c.group, a: c.module, v: fromSpec(cv)]
                    }
                }
            }
        }
        [g: art.groupId, a: art.artifactId, v: art.version, packaging: packaging, deps: deps, constraints: constraints.unique()]
    }
}

// ---------------------------------------------------------------- roots = the POM's own dependencies
def roots = project.dependencies.findAll { it.scope != 'system' }.collect { d ->
    [g   : d.groupId, a: d.artifactId, c: d.classifier ?: null, v: d.version, type: d.type,
     scope: d.scope ?: 'compile',
     // a wildcard exclusion only keeps Maven's own resolver away from the AAR's graph: ignore it here
     excl: d.exclusions.findAll { !(it.groupId == '*' && it.artifactId == '*') }.collect { [it.groupId, it.artifactId] }]
}

// A version written in <dependencies> wins, then <dependencyManagement>, then the highest one asked for.
roots.each { r -> pins[key(r.g, r.a, r.c)] = r.v }

def childScope = { String parent, String declared ->
    parent in ['test', 'provided', 'runtime'] ? parent : (declared == 'runtime' ? 'runtime' : 'compile')
}
def merge = { Set s -> // several paths -> the widest scope, as Maven does
    if ('compile' in s || ('provided' in s && 'runtime' in s)) return 'compile'
    ['provided', 'runtime', 'test'].find { it in s }
}

// ---------------------------------------------------------------- highest-wins fixpoint
Map<String, String> selected = [:]
Map<String, String> missing = [:]
Map nodes
List<List> edges
for (int pass = 1; ; pass++) {
    nodes = [:]              // key -> [g,a,c,v,type,scopes,order]
    edges = []
    Map<String, String> wanted = [:] // key -> highest requested version in this pass
    Map<String, String> constrained = [:] // key -> highest version asked by Gradle metadata constraints
    missing = [:]
    Set<String> seen = []
    List level = roots.collect { it + [from: null] }
    while (level) {
        def versionOf = { e -> pins[key(e.g, e.a, e.c)] ?: pins[key(e.g, e.a, null)] ?: groupPins[e.g] ?: selected[key(e.g, e.a, e.c)] ?: e.v }
        // prefetch this level's descriptors in parallel
        level.collect { e -> def v = versionOf(e); pool.submit({ try { describe(e.g, e.a, v) } catch (Exception ignored) { null } } as java.util.concurrent.Callable) }*.get()
        List next = []
        for (e in level) {
            String k = key(e.g, e.a, e.c)
            wanted[k] = newer(wanted[k], e.v)
            if (e.from) edges << [e.from, k]
            String v = versionOf(e)
            def n = nodes.computeIfAbsent(k) { [g: e.g, a: e.a, c: e.c, v: v, type: e.type, scopes: [] as Set, order: nodes.size()] }
            n.scopes << e.scope
            if (!seen.add("$k@$v|$e.scope|${e.excl.collect { it.join(':') }.sort().join(',')}".toString())) continue
            def d
            try { d = describe(e.g, e.a, v) } catch (Exception ex) {
                // Not served at that version. Fatal only if the final selection keeps it (a higher version asked
                // for elsewhere may replace it in the next pass).
                missing[k] = "${e.g}:${e.a}:${v} (asked for ${e.v} by ${e.from ?: 'pom.xml'}): ${ex.message}"
                continue
            }
            d.constraints.each { c -> def ck = key(c.g, c.a, null); constrained[ck] = newer(constrained[ck], c.v) }
            for (c in d.deps) {
                if (c.optional || !(c.scope in ['compile', 'runtime'])) continue
                if (excluded(e.excl, c.g, c.a)) continue
                next << [g: c.g, a: c.a, c: c.c, v: c.v, type: null, scope: childScope(e.scope, c.scope),
                         excl: (e.excl + c.excl).unique(), from: k]
            }
        }
        level = next
    }
    Map<String, String> now = wanted.collectEntries { k, v ->
        [k, pins[k] ?: pins[k.split(':').take(2).join(':')] ?: groupPins[k.split(':')[0]] ?: newer(v, constrained[k])]
    }
    if (now == selected || pass >= 10) { if (now != selected) log.warn("android deps: no fixpoint after $pass passes"); break }
    selected = now
}
pool.shutdown()
if (missing) {
    throw new IllegalStateException("android deps: the registry does not serve:\n  " + missing.values().join('\n  ') +
            "\nPin served versions in <dependencyManagement> (or a whole group in <android.pins>).")
}

// ---------------------------------------------------------------- fetch files (parallel downloads)
def plan = nodes.values().sort { it.order }.collect { n ->
    def d = describe(n.g, n.a, n.v)
    String ext = (n.type == 'pom' || d.packaging == 'pom') ? null
            : (d.packaging == 'aar' || n.type == 'aar') ? 'aar' : 'jar'
    String cls = n.type == 'test-jar' ? 'tests' : n.c
    n + [g: d.g, a: d.a, v: d.v, ext: ext, cls: cls, scope: merge(n.scopes)]
}.findAll { it.ext }
def results = repoSystem.resolveArtifacts(repoSession, plan.collect {
    new ArtifactRequest(new DefaultArtifact(it.g, it.a, it.cls ?: '', it.ext, it.v), repos, null)
})
plan.eachWithIndex { n, i -> n.file = results[i].artifact.file }

// ---------------------------------------------------------------- unpack AARs, build the class path
def unzip = { File zip, File dest, Closure want ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory && want(it.name) }.each { en ->
            File f = new File(dest, en.name); f.parentFile.mkdirs()
            f.withOutputStream { os -> os << z.getInputStream(en) }
        }
    }
}
Set artifacts = new LinkedHashSet()
List<File> resDirs = []
List<String> packages = []
def jarHandler = handlers.getArtifactHandler('jar')
def addJar = { n, File f, String cls ->
    def art = new MvnArtifact(n.g, n.a, n.v, n.scope, 'jar', cls, jarHandler)
    art.file = f; art.resolved = true
    artifacts << art
}
def report = []
for (n in plan) {
    if (n.ext == 'jar') {
        def kmpMetadataOnly = { ZipFile z -> def names = z.entries()*.name
            !names.any { it.endsWith('.class') } && names.any { it.endsWith('.knm') || it == 'META-INF/kotlin-project-structure-metadata.json' } }
        if (n.c == null && n.type == null && new ZipFile(n.file).withCloseable(kmpMetadataOnly)) {
            report << "${n.g}:${n.a}:${n.v} (no classes: Kotlin multiplatform metadata jar, skipped)"; continue
        }
        addJar(n, n.file, n.cls); report << "${n.g}:${n.a}:${n.v} ${n.scope} jar"; continue
    }
    File dir = new File(aarDir, "${n.g}/${n.a}-${n.v}")
    File done = new File(dir, '.unpacked')
    String stamp = "${n.file.path} fixups=3"
    if (!done.exists() || done.text != stamp) {
        dir.deleteDir(); dir.mkdirs()
        unzip(n.file, dir) { it == 'classes.jar' || it == 'AndroidManifest.xml' || it == 'R.txt' || it.startsWith('res/') || it.startsWith('assets/') || (it.startsWith('libs/') && it.endsWith('.jar')) }
        // aapt (v1) does not know aapt2's <id name="x"/> shorthand in values files
        new File(dir, 'res').listFiles()?.findAll { it.name.startsWith('values') }?.each { vd ->
            vd.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
                def t = f.text, u = t.replaceAll(/<id\s+name="([^"]+)"\s*(\/>|>\s*<\/id>)/, '<item name="$1" type="id"/>')
                        // nor a format on a framework attribute inside a declare-styleable ("already defined")
                        .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                if (u != t) f.text = u
            }
        }
        // nor a forward reference to an id that a later view declares (@id/x before @+id/x)
        new File(dir, 'res').listFiles()?.findAll { it.name.startsWith('layout') }?.each { ld ->
            ld.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
                def t = f.text, u = t.replace('"@id/', '"@+id/')
                if (u != t) f.text = u
            }
        }
        done.text = stamp
    }
    if (new File(dir, 'classes.jar').exists()) addJar(n, new File(dir, 'classes.jar'), null)
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { addJar(n, it, it.name - '.jar') }
    File res = new File(dir, 'res')
    if (res.directory && res.list()) resDirs << res
    File mf = new File(dir, 'AndroidManifest.xml')
    def pkg = mf.exists() ? (mf.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } : null
    File rtxt = new File(dir, 'R.txt')
    if (pkg && ((rtxt.exists() && rtxt.length() > 0) || res.directory)) packages << pkg
    report << "${n.g}:${n.a}:${n.v} ${n.scope} aar${new File(dir, 'classes.jar').exists() ? '' : ' (no classes.jar)'}${pkg ? ' package ' + pkg : ''}"
}
// Keep whatever Maven itself resolved from system-scope dependencies; everything else is ours.
project.artifacts.findAll { it.scope == 'system' }.each { artifacts << it }
project.setResolvedArtifacts(artifacts)
outDir.mkdirs()
new File(outDir, 'dependencies.txt').text = report.join('\n') + '\n'
new File(outDir, 'classpath.txt').text = artifacts.collect { "${it.scope}\t${it.file}" }.join('\n') + '\n'
log.info("android deps: ${plan.size()} artifacts (${plan.count { it.ext == 'aar' }} AARs, ${resDirs.size()} with res), " +
        "${System.currentTimeMillis() - t0} ms; list in ${new File(outDir, 'dependencies.txt')}")

// ---------------------------------------------------------------- aapt: R.java + resources.ap_
// Resource precedence is left to right: the app first, then libraries, dependents before their dependencies.
def keyOfDir = plan.findAll { it.ext == 'aar' }.collectEntries { [(key(it.g, it.a, it.c)): new File(aarDir, "${it.g}/${it.a}-${it.v}/res")] }
def graph = edges.groupBy { it[0] }.collectEntries { k, v -> [k, v*.get(1)] }
List<String> topo = []
Set<String> marked = []
def visit
visit = { String k -> if (marked.add(k)) { graph[k]?.each { visit(it) }; topo << k } }
roots.each { visit(key(it.g, it.a, it.c)) }
List<File> orderedRes = topo.reverse().collect { keyOfDir[it] }.findAll { it in resDirs }

// -I: a framework resource table. A path, or Maven coordinates of a jar/apk that has resources.arsc at its root
// (org.robolectric:android-all:14-... has API 34's; aapt v1 cannot read the API 35 table of android-all 15).
String framework = props['android.framework.res']
if (!new File(framework).exists() && framework.count(':') >= 2) {
    def (fg, fa, fv) = framework.split(':')
    framework = repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(fg, fa, '', 'jar', fv), repos, null)).artifact.file.path
}
File manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
String appPackage = (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
File genDir = new File(project.build.directory, 'generated-sources/r')
File apk = new File(outDir, 'resources.ap_')
// aapt v1 takes one -A: merge the AARs' assets, then the app's (which win), into target/android/assets.
File assets = new File(outDir, 'assets')
assets.deleteDir()
(orderedRes.reverse().collect { new File(it.parentFile, 'assets') } + [new File(project.basedir, 'src/main/assets')])
        .findAll { it.directory }.each { from ->
    from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        File to = new File(assets, from.toPath().relativize(f.toPath()).toString()); to.parentFile.mkdirs(); to.bytes = f.bytes
    }
}
List<String> cmd = [props['android.aapt'] ?: 'aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path,
                    '-I', framework,
                    '-J', genDir.path, '-F', apk.path,
                    '-S', new File(project.basedir, 'src/main/res').path]
orderedRes.each { cmd += ['-S', it.path] }
def extra = (packages + (props['android.extra.r.packages'] ?: '').split(':').findAll { it }).unique() - [appPackage]
if (extra) cmd += ['--extra-packages', extra.join(':')]
if (assets.directory) cmd += ['-A', assets.path]
// Up to date when the command (so the library set) and the app's resources are unchanged.
def newest = ([manifest] + (new File(project.basedir, 'src/main/res').listFiles() ? new File(project.basedir, 'src/main/res').with { d ->
    def fs = []; d.eachFileRecurse { fs << it }; fs } : []) + (assets.directory ? [assets] : [])).collect { it.lastModified() }.max()
String stamp = cmd.join('\n') + "\nnewest=$newest"
File stampFile = new File(outDir, 'aapt.stamp')
if (!(apk.exists() && genDir.directory && stampFile.exists() && stampFile.text == stamp)) {
    genDir.deleteDir(); genDir.mkdirs(); stampFile.delete()
    new File(outDir, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
    def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def output = proc.inputStream.text
    if (proc.waitFor() != 0) {
        throw new IllegalStateException("aapt failed (command in ${new File(outDir, 'aapt-command.txt')}):\n" + output)
    }
    if (output.trim()) log.debug(output)
    stampFile.text = stamp
    log.info("android res: aapt linked ${orderedRes.size() + 1} res dirs, R for ${extra.size() + 1} packages -> $apk")
} else {
    log.info("android res: up to date ($apk)")
}
project.addCompileSourceRoot(genDir.path)

// ---------------------------------------------------------------- sources: src/main/java less the left-out list, plus stubs/
// The left-out list (property android.left.out) names first-commit files not in the build yet: one path or glob
// (relative to the project root, e.g. src/main/java/unnamed/Foo.kt or src/main/java/p/haeg/**) a line, # comments.
File srcRoot = new File(project.basedir, 'src/main/java')
File included = new File(project.build.directory, 'included-src')
def fs = java.nio.file.FileSystems.default
def matchers = new File(props['android.left.out']).readLines()*.replaceAll(/#.*/, '')*.trim().findAll { it }
        .collect { fs.getPathMatcher("glob:$it") }
included.deleteDir()
int kept = 0, left = 0
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = project.basedir.toPath().relativize(f.toPath())
    if (matchers.any { it.matches(rel) }) { left++; return }
    File to = new File(included, srcRoot.toPath().relativize(f.toPath()).toString())
    to.parentFile.mkdirs(); to.bytes = f.bytes; kept++
}
project.compileSourceRoots.remove(srcRoot.path)
project.addCompileSourceRoot(included.path)
File stubs = new File(project.basedir, 'stubs')
if (stubs.directory) project.addCompileSourceRoot(stubs.path)
log.info("sources: $kept files of src/main/java in the build, $left left out (${props['android.left.out']})")
