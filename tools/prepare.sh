#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes into
# target/classes, runs aapt over the app's and the libraries' resources (R sources and the
# resource package Robolectric reads), builds the native stand-in library, and makes the TLS
# set-up that sends the app's https hosts to the backend stand-in on this machine.
set -euo pipefail
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/native $T/tls $T/test-classes/com/android/tools

# 1. AAR classes and resources.
res_args=()
packages=()
for file in $T/aar/*.aar; do
    aar=$T/aar/$(basename "$file" .aar)
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
    for lib in "$aar"/libs/*.jar; do
        [ -f "$lib" ] && unzip -qo "$lib" -d $T/classes
    done
    if [ -d "$aar/res" ]; then
        # aapt here links against Android 10's framework resources: drop the API 31 attribute.
        # Its aapt also reads no <id> tag: write those as <item type="id">.
        [ -f "$aar/res/values/values.xml" ] && sed -i -e '/<attr name="android:lStar"\/>/d' \
            -e 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/' "$aar/res/values/values.xml"
        res_args+=(-S "$aar/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra="com.ixviza.sanketlife"
for p in "${packages[@]}"; do extra="$extra:$p"; done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norsadex.connect2mydoctorpatientbmh
EOF

# 2. The native stand-in library (JNI).
if [ -f stubs/native/dll1.c ]; then
    gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o $T/native/libdll1.so stubs/native/dll1.c -lm
fi

# 3. The app's backend hosts point at this machine; a self-signed certificate for them.
hosts="www.careportal.example www.clinic-search.example api.clinicportal.example www.healthapp.example www.clinic.example www.clinic-service.example"
# STANDIN_ADDRESS (a loopback address, 127.0.0.1 unless set) lets two checkouts test at once.
address=${STANDIN_ADDRESS:-127.0.0.1}
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "$address $h"; done; } > $T/tls/hosts
if [ ! -f $T/tls/stand-in.p12 ]; then
    san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=backend stand-in" -ext "san=${san}ip:127.0.0.1" \
        -keystore $T/tls/stand-in.p12 -storetype PKCS12 -storepass stand-in -keypass stand-in >/dev/null 2>&1
fi
