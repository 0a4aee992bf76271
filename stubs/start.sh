#!/usr/bin/env bash
# Starts the program: the stand-in server as a process, then the app (BaseApplication and the
# launcher activity) in Robolectric with its app-info setting pointed at that server; prints what
# each screen shows.
set -eu
cd "$(dirname "$0")/.."
PORT=${PORT:-8765}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/test-classes:$(cat target/cp.txt)" caidou.server.StubServer "$PORT" stubs/server/data &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=AppStart -Dapp.info.url="http://127.0.0.1:$PORT/" -DtrimStackTrace=false
