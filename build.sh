#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs, puts their classes on the class paths
# (test-scope ones in target/test-aar/classes) and makes R and the resource APK with Debian's aapt.
set -e
cd target
for aar in aar/*.aar test-aar/*.aar; do
  dir=${aar%.aar} out=classes
  [[ $aar == test-aar/* ]] && out=test-aar/classes
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  # The real FirebaseInstanceId and FirebaseInstanceIdService give way to the stand-ins in stubs/.
  unzip -qo "$dir/classes.jar" -d "$out" -x META-INF/MANIFEST.MF 'com/google/firebase/iid/FirebaseInstanceId*'
  if [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2):
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages%:}" \
  -J generated-sources/r -F resources.ap_
