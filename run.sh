#!/usr/bin/env bash
# Starts the game console (the stand-in game with the mod) on a game folder, default run/.
set -euo pipefail
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n1)}
export JAVA_HOME
mvn -q -f stubs/pom.xml install -DskipTests
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=provided
agent=$(tr ':' '\n' < target/classpath.txt | grep polycraft-stubs)
exec "$JAVA_HOME/bin/java" -javaagent:"$agent" -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.server.Main "${1:-run}"
