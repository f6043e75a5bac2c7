#!/bin/bash
# Compiles the app: Kotlin (with the kotlinx.android.synthetic plugin) first into its own folder, then
# Java with javac, from src/main/java, stubs/ and the generated R. Files listed in the pom's
# build.pending property are left out of the build.
# Arguments: compile class path, Kotlin compiler class path, path of kotlin-android-extensions.
set -euo pipefail
CP="$1"; KCP="$2"; EXT="$3"
T=target; K=$T/kotlin-classes
pending=$(sed -n '/<build.pending>/,/<\/build.pending>/p' pom.xml | grep -v 'build.pending' | tr -d ' \t' | grep -v '^$' || true)
list() { for d in "$@"; do if [ -d "$d" ]; then find "$d" -type f \( -name '*.kt' -o -name '*.java' \); fi; done | sort; }
{ list src/main/java | sed 's|^src/main/java/||' | { grep -vxF "$pending" || true; } | sed 's|^|src/main/java/|'
  list stubs $T/generated-sources/r; } > $T/sources.txt
grep '\.java$' $T/sources.txt > $T/java-sources.txt || true
rm -rf $K; mkdir -p $K
if grep -q '\.kt$' $T/sources.txt; then
  java -Xmx4g -Xss8m -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d $K -classpath "$T/classes:$CP" \
    -no-stdlib -no-reflect -jvm-target 1.8 -language-version 1.6 -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -nowarn \
    -Xplugin="$EXT" -P plugin:org.jetbrains.kotlin.android:package=com.dorvidex.xueyuan \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" @$T/sources.txt
  cp -r $K/. $T/classes/
fi
javac -nowarn -Xlint:none -source 8 -target 8 -encoding UTF-8 -d $T/classes -cp "$T/classes:$CP" @$T/java-sources.txt
