# Unpacks the AARs that Maven copied to target/aar, makes R with Debian's aapt, compiles the AIDL
# files with Debian's aidl and builds the JNI stand-ins in stubs/native with gcc.
set -e
root=$PWD
cd target
mkdir -p classes aars gen native
for f in aar/*.aar; do n=$(basename "$f" .aar); rm -rf "aars/$n"; mkdir -p "aars/$n"; unzip -q -o "$f" -d "aars/$n"; [ -f "aars/$n/classes.jar" ] && unzip -q -o "aars/$n/classes.jar" -d classes; done
res=""; pk=""; for d in aars/*/res; do [ -d "$d" ] || continue; sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' $d/values/values.xml 2>/dev/null || true; res="$res -S $d"; p=$(grep -o 'package="[^"]*"' $(dirname $d)/AndroidManifest.xml | cut -d'"' -f2); pk="$pk:$p"; done
aapt package -f -m -J gen -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $res --auto-add-overlay --extra-packages ${pk#:} -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
if [ -d "$root/src/main/aidl" ]; then
  for f in $(find "$root/src/main/aidl" -name '*.aidl'); do aidl -I"$root/src/main/aidl" -o gen "$f"; done
fi
if [ -d "$root/stubs/native" ]; then
  jinc=$(dirname $(dirname $(readlink -f $(which javac))))/include
  for f in "$root"/stubs/native/*.c; do gcc -shared -fPIC -I"$jinc" -I"$jinc/linux" -o "native/lib$(basename "$f" .c).so" "$f"; done
fi
mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.calvafen.crosswalk\n' "$PWD/resources.ap_" "$root/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
# The stand-in servers' TLS key (also the trust store of tests and the start) and the hosts file that
# resolves the status host to this machine.
[ -f standin.p12 ] || keytool -genkeypair -keystore standin.p12 -storetype PKCS12 -storepass changeit -alias standin -keyalg RSA -dname CN=localhost -ext SAN=dns:localhost,dns:status-host.example -validity 3650 2>/dev/null
echo "127.0.0.1 localhost status-host.example" > hosts
