#!/usr/bin/env bash
# Starts the app as its launcher does, under Robolectric, and walks it with taps:
#   tools/start.sh ["view_id_or_text|another|..."]
# Prints each screen's activity and visible texts; screenshots go to app/target/launcher/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp test -Dtest=host.AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false -Dtaps="${1:-}" -Dsurefire.useFile=false
