#!/usr/bin/env bash
# Builds src/main/res with Debian's aapt2 into the apk that Robolectric loads, and generates
# com.quatavo.R from it, compiled into target/classes (javac leaves out the given R.java by its path). The given R (src/main/java/com/quatavo/R.java, kept out of javac) is the
# record of the ids: they are handed to aapt2 as stable ids, so each keeps its value.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/res
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/test-classes/com/android/tools
# raw and xml share their type ids with color and array, styleable is no resource type, and a
# name whose id lies in another type's range can't keep it: those stay out.
awk '
	/public static final class / { type = $5; next }
	type != "raw" && type != "xml" && type != "styleable" && match($0, /int [A-Za-z0-9_]+ *= *0x7f[0-9a-f]+/) {
		split(substr($0, RSTART + 4, RLENGTH - 4), kv, /[ =]+/)
		byte = substr(kv[2], 1, 6)
		if (!(type in first)) first[type] = byte
		if (byte == first[type] && !(kv[2] in seen)) {
			seen[kv[2]] = 1
			print "com.quatavo:" type "/" kv[1] " = " kv[2]
		}
	}' src/main/java/com/quatavo/R.java > "$out/stable-ids.txt"
aapt2 compile --dir src/main/res -o "$out/res.zip"
aapt2 link -o "$out/app.ap_" -I /usr/share/android-framework-res/framework-res.apk \
	--manifest src/main/AndroidManifest.xml --java "$gen" --stable-ids "$out/stable-ids.txt" \
	-A src/main/assets --auto-add-overlay "$out/res.zip"
mkdir -p target/classes
javac -encoding UTF-8 -d target/classes "$gen/com/quatavo/R.java"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quatavo
PROPS
