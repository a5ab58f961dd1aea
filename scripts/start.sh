#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher activity, with the backend replacement on
# loopback (and the ring or ball stand-in when asked), then prints the screen reached and saves a
# PNG of it. The app's data and the backend's data and port are kept in target/start between starts.
#   scripts/start.sh [--fresh] [--device ring|ball] [--night file.json] [--firmware VERSION] ["step; step; ..."]
# Steps: wait MS | click ID | tap TEXT | type ID TEXT | page ID N | back   (ID: a view's id name)
# --firmware: the backend offers a firmware of this version (e.g. V2.4.2) to the ring and the ball.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
props=(-Dstart.data="$root/target/start" -Dstart.night="$root/stubs/host/stubs/device/night.json")
while [ $# -gt 0 ]; do
  case "$1" in
    --fresh) props+=(-Dstart.fresh=true) ;;
    --device) props+=(-Dstart.device="$2"); shift ;;
    --night) props+=(-Dstart.night="$(realpath "$2")"); shift ;;
    --firmware) props+=(-Dstart.firmware="$2"); shift ;;
    *) props+=(-Dstart.steps="$1") ;;
  esac
  shift
done
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
# Run from / as an app's process on a phone is (the DFU library reads zip entry names by it).
cp="$root/target/test-classes:$root/target/classes:$(cat target/test-classpath.txt)"
(cd / && java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED "${props[@]}" -cp "$cp" org.junit.runner.JUnitCore stubs.host.Start) \
  | grep -v -e '^\[Robolectric\] WARN' -e '^Invalid ID 0x00000000'
