#!/bin/bash
# The start: the server stand-in on 127.0.0.1:PORT (default 8080), then the app on the device stand-in.
# The device reads actions from standard input (see stubs/device) and saves each screen under target/screens/.
# If the server stand-in cannot take the port, the start stops with its message.
set -e
cd "$(dirname "$0")/.."
port=${1:-8080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
java -cp "$cp" vn.bribevio.vOffice.server.StubServer "$port" < /dev/null > target/server.txt &
server=$!
trap 'kill $server 2> /dev/null' EXIT
until grep -q "stand-in on" target/server.txt 2> /dev/null; do
    kill -0 $server 2> /dev/null || exit 1
    sleep 0.2
done
echo "$(cat target/server.txt) (process $server)"
java -Drobolectric.usePreinstrumentedJars=false -cp "$cp" org.junit.runner.JUnitCore vn.bribevio.vOffice.device.Device
