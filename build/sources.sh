#!/bin/bash
# Copies src/main/java into app/target/java-src, leaving out the files that build/excluded.txt (or $EXCLUDED) lists, first field a line.
set -euo pipefail
cd "$(dirname "$0")/.."
out=app/target/java-src
rm -rf $out; mkdir -p $out
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > app/target/all-sources.txt
{ grep -v '^\s*#' "${EXCLUDED:-build/excluded.txt}" || true; } | awk 'NF{print $1}' | sort -u > app/target/excluded-sources.txt
comm -23 app/target/all-sources.txt app/target/excluded-sources.txt > app/target/included-sources.txt
tar -C src/main/java -cf - -T app/target/included-sources.txt | tar -C $out -xf -
