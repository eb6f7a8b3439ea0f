#!/bin/sh
# The start command: launches the app from its MAIN/LAUNCHER activity under Robolectric (no device), follows
# each activity it starts, prints every screen and writes PNGs to target/run/. Extra arguments go to mvn.
exec mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
