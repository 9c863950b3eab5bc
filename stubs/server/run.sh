#!/usr/bin/env bash
# Starts the stand-in server (stubs/server) on a free loopback port and prints its URL; run the app with
# -Dorbitly.server=<that URL>. Builds the test classes first if they are missing. Stops on Ctrl-C.
set -e
cd "$(dirname "$0")/../.."
[ -f target/test-classes/stubs/server/StubServer.class ] || mvn -B -q test-compile
cp_file=$(mktemp)
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$cp_file" >/dev/null
exec java -cp "target/test-classes:$(cat "$cp_file")" stubs.server.StubServer
