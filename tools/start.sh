#!/usr/bin/env bash
# Starts the app as its launcher does, under Robolectric, and walks it with taps:
#   tools/start.sh ["view_id_or_text|field=text|js:maodou.method=arg|yy:handler=data|back|..."] [-Dsetting=value ...]
# The app's server is the replacement in stubs/server, started on a free port with the data in
# stubs/server/data, or in the folder BACKEND_DATA names. SIM_PHONE=13800001111 puts a SIM card for
# that number in the device, so that one-key sign-in works; the server log shows each SMS code sent.
# PAD=1: a pad's screen. WECHAT=installed: WeChat's package in the device. PERMISSIONS=deny: the user
# refuses runtime permissions (else allows them). Further arguments go to Maven and the app's JVM (the
# app's settings, such as WeChat's ids -Dwechat.app_id=...).
# MIC=file.wav: what the microphone hears (16 kHz 16-bit mono), then silence; silence without it.
# SPEECH=stopped: the speech scoring service's replacement is stopped.
# PICTURE=<file>: a picture on the device, which its gallery and camera hand out.
# Prints each screen's activity and visible texts, what the app said to the page, the toasts and sounds;
# screenshots go to app/target/launcher/.
set -euo pipefail
cd "$(dirname "$0")/.."
launcher=host.AppLauncher
[ "${PAD:-}" = 1 ] && launcher=host.PadAppLauncher
mvn -B -ntp test -Dtest=$launcher -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false -Dtaps="${1:-}" -Dsim.phone="${SIM_PHONE:-}" -Dbackend.data="${BACKEND_DATA:+$(realpath "$BACKEND_DATA")}" \
  -Dwechat="${WECHAT:-}" -Dpermissions="${PERMISSIONS:-}" \
  -Dmic="${MIC:+$(realpath "$MIC")}" -Dspeech="${SPEECH:-}" -Dpicture="${PICTURE:+$(realpath "$PICTURE")}" -Dsurefire.useFile=false "${@:2}"
