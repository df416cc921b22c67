#!/bin/bash
# Copies src/main/java into app/target/java-src and src/test/java into app/target/test-src, leaving out the files that
# build/excluded.txt (or $EXCLUDED) lists, first field a line: main files relative to src/main/java, tests as src/test/java/...
set -euo pipefail
cd "$(dirname "$0")/.."
t=app/target
rm -rf $t/classes $t/test-classes   # a clean compile every time, so that no class left from an earlier build hides an error
mkdir -p $t
{ grep -v '^\s*#' "${EXCLUDED:-build/excluded.txt}" || true; } | awk 'NF{print $1}' | sort -u > $t/excluded-sources.txt
copy() { # source folder, target folder, the list's lines for that folder
  rm -rf "$2"; mkdir -p "$2"; [ -d "$1" ] || return 0
  (cd "$1" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) | comm -23 - "$3" > $t/in.txt
  tar -C "$1" -cf - -T $t/in.txt | tar -C "$2" -xf -
}
grep -v '^src/test/java/' $t/excluded-sources.txt > $t/main-ex.txt || true
sed -n 's#^src/test/java/##p' $t/excluded-sources.txt > $t/test-ex.txt
copy src/main/java $t/java-src $t/main-ex.txt
copy src/test/java $t/test-src $t/test-ex.txt
