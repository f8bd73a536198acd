#!/usr/bin/env bash
# Starts the program: the stand-in server from stubs/server on port 8080, then the app from its
# launcher activity under Robolectric (the device here), pointed at that server. The first screen
# is saved as target/launcher.png and its texts are printed.
set -u
cd "$(dirname "$0")"
java stubs/server/BackendServer.java 8080 &
server=$!
trap 'kill $server' EXIT
sleep 4
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dlogistics.host=http://127.0.0.1:8080
