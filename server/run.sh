#!/usr/bin/env bash
# The app's backend on this machine: Parse Server (npm) on PostgreSQL (Debian), listening on
# http://127.0.0.1:1337/parse with the app id and client key of app.BuildConfig, files on disk in
# server/files, and the sample data of sample-data.json loaded unless it is there with its files.
# Usage: server/run.sh start | stop. Run as root (it uses su postgres). Starting twice is harmless.
set -euo pipefail
cd "$(dirname "$0")"

URL=http://127.0.0.1:1337/parse
BUILD_CONFIG=../src/main/java/app/BuildConfig.java
APP_ID=$(sed -n 's/.*PARSE_APP_ID = "\(.*\)";/\1/p' "$BUILD_CONFIG")
CLIENT_KEY=$(sed -n 's/.*PARSE_CLIENT_ID = "\(.*\)";/\1/p' "$BUILD_CONFIG")
# Used for seeding only; Parse Server accepts the master key from loopback only.
MASTER_KEY=${PARSE_MASTER_KEY:-local-seeding-master-key}

healthy() { curl -sf "$URL/health" > /dev/null; }

start_postgres() {
    pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main
    pg_ctlcluster 15 main start 2> /dev/null || true
    su postgres -c "psql -qtAc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1 \
        || su postgres -c "psql -qc \"CREATE ROLE parse LOGIN PASSWORD 'parse'\""
    su postgres -c "psql -qtAc \"SELECT 1 FROM pg_database WHERE datname='parse'\"" | grep -q 1 \
        || su postgres -c "createdb -O parse parse"
}

case "${1:-}" in
start)
    if ! healthy; then
        start_postgres
        [ -d node_modules ] || npm ci --no-audit --no-fund
        setsid nohup node node_modules/parse-server/bin/parse-server --appId "$APP_ID" \
            --clientKey "$CLIENT_KEY" --masterKey "$MASTER_KEY" \
            --databaseURI postgres://parse:parse@127.0.0.1:5432/parse --host 127.0.0.1 --port 1337 \
            --mountPath /parse --serverURL "$URL" --publicServerURL "$URL" \
            --filesAdapter @parse/fs-files-adapter > parse-server.log 2>&1 < /dev/null &
        echo $! > parse-server.pid
        for _ in $(seq 60); do healthy && break; sleep 1; done
        healthy || { cat parse-server.log; echo "Parse Server did not start"; exit 1; }
    fi
    node seed.js "$URL" "$APP_ID" "$MASTER_KEY"
    ;;
stop)
    [ -f parse-server.pid ] && kill "$(cat parse-server.pid)" 2> /dev/null || true
    rm -f parse-server.pid
    ;;
*)
    echo "usage: $0 start|stop" >&2
    exit 2
    ;;
esac
