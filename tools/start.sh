#!/bin/bash
# The start command: runs stubs/server.py on a free local port, then the app's MainActivity under
# Robolectric (its host here, src/test/java/com/zalvino/genealogy/AppLauncher.kt) pointed at it,
# prints the first screen's texts and writes target/screenshot.png; the server stops at the end.
set -e
cd "$(dirname "$0")/.."
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 stubs/server.py --port "$port" &
trap 'kill $!' EXIT
until python3 -c "import socket; socket.create_connection(('127.0.0.1', $port))" 2>/dev/null; do sleep 0.2; done
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dzalvino.api.base.url="http://127.0.0.1:$port/" "$@"
