#!/bin/bash
# The start: the server stand-in on 127.0.0.1:PORT (default 8080), then the app on the device stand-in.
# The device reads actions from standard input (see stubs/device) and saves each screen under target/screens/.
# If the server stand-in cannot take the port, the start stops with its message.
# "bash stubs/start.sh PORT NAME" starts one more phone, named NAME, on the server of a start that runs: it uses that
# start's build and keeps its storage in target/NAME/ and its screens in target/NAME-screens/.
set -e
cd "$(dirname "$0")/.."
port=${1:-8080}
if [ -n "$2" ]; then
    if ! [ -f target/classpath.txt ] || ! (exec 3<> "/dev/tcp/127.0.0.1/$port") 2> /dev/null; then
        echo "no start runs on port $port: run bash stubs/start.sh $port first"
        exit 1
    fi
    phone=(-Ddevice.storage="target/$2" -Ddevice.screens="target/$2-screens")
    cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
else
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
fi
java -Drobolectric.usePreinstrumentedJars=false -Ddevice.push="127.0.0.1:$port" "${phone[@]}" -cp "$cp" org.junit.runner.JUnitCore vn.bribevio.vOffice.device.Device
