#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher activity, with the backend replacement on
# loopback (and the ring or ball stand-in when asked), then prints the screen reached and saves a
# PNG of it. The app's data and the backend's data are kept in target/start between starts.
#   scripts/start.sh [--fresh] [--device ring|ball] [--night file.json] ["step; step; ..."]
# Steps: wait MS | click ID | type ID TEXT | page ID N | back   (ID: a view's id name)
set -euo pipefail
cd "$(dirname "$0")/.."
props=()
while [ $# -gt 0 ]; do
  case "$1" in
    --fresh) props+=(-Dstart.fresh=true) ;;
    --device) props+=(-Dstart.device="$2"); shift ;;
    --night) props+=(-Dstart.night="$2"); shift ;;
    *) props+=(-Dstart.steps="$1") ;;
  esac
  shift
done
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt
java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED "${props[@]}" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" org.junit.runner.JUnitCore stubs.host.Start \
  | grep -v -e '^\[Robolectric\] WARN' -e '^Invalid ID 0x00000000'
