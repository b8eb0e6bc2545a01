#!/usr/bin/env python3
"""Makes the databases the app ships in src/main/assets/databases (LotteryApplication copies them on
first use):

  lotto_db       the draw, prize and statistics tables of schema.LottoSchema; with a data file, the
                 first "bundledDraws" draws of each game in it and their prize divisions.
  saved_nums_db  table_mynumbers of schema.SavedNumsSchema as the first releases had it, without
                 ball8: on a fresh install LotteryApplication adds ball8 (the ALTER TABLE run for
                 saved version codes <= 3), which would fail if the column were already there.

The CREATE TABLE text is what schema.TableBuilder.build() gives for each model class's buildSchema()
(LotteryDatabasesTest checks that the files match the schema classes).

Usage: python3 build/make_databases.py [data.json] [out_dir]
  data.json  default stubs/server/results-data.json if it exists: {"bundledDraws": N, "games":
             {"lotto_sat": {"draws": [{"d": "yyyy-MM-dd", "drawID": .., "ball1": .., "prize": ..,
             "wins": .., "divisions": [{"matches": .., "numWinners": .., "prizeAmount": ..}]}]}}}
  out_dir    default src/main/assets/databases
"""
import datetime
import json
import os
import sqlite3
import sys
from zoneinfo import ZoneInfo

ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT"


def ints(*names):
    return [n + " INTEGER" for n in names]


BALLS6 = ["ball%d" % i for i in range(1, 7)]
BALLS8 = ["ball%d" % i for i in range(1, 9)]

# table -> columns, in the order of each class's buildSchema()
DRAW_TABLES = {
    "table_lotto_sat": [ID] + ints(*BALLS6, "bonus1", "bonus2", "d") + ["prize REAL"] + ints("drawID", "wins"),
    "table_lotto_mon": [ID] + ints(*BALLS6, "bonus1", "bonus2", "d", "drawID", "prize", "wins"),
    "table_lotto_wed": [ID] + ints(*BALLS6, "bonus1", "bonus2", "d", "drawID", "prize", "wins"),
    "table_lotto_strike": [ID] + ints("ball1", "ball2", "ball3", "ball4", "d", "prize", "drawID", "wins"),
    "table_oz_lotto": [ID] + ints(*BALLS8, "bonus1", "bonus2", "d", "prize", "drawID", "wins"),
    "table_powerball": [ID] + ints(*BALLS6, "bonus1", "bonus2", "d", "prize", "drawID", "wins"),
    "table_set_for_life": [ID] + ints(*BALLS8, "bonus1", "bonus2", "d", "prize", "drawID", "wins"),
    "table_super66": [ID] + ints(*BALLS6, "d", "prize", "drawID", "wins"),
    "table_weekday_windfall": [ID] + ints(*BALLS6, "bonus1", "bonus2", "d", "drawID", "prize", "wins"),
}
PRIZE_COLUMNS = [ID, "numWinners INTEGER", "prizeAmount REAL", "d INTEGER", "matches TEXT"]
FREQUENCY_COLUMNS = ["number INTEGER", "ballset TEXT"] + ints("frequency", "last_seen", "last_drawID")
MYNUMBERS_COLUMNS = ints("date", *BALLS6, "ball7", "game") + ["gameStr TEXT", "title TEXT"] + ints("bonus1", "bonus2")

# data file game key -> table suffix
GAMES = {"lotto_sat": "lotto_sat", "lotto_mon": "lotto_mon", "lotto_wed": "lotto_wed",
         "lotto_strike": "lotto_strike", "oz_lotto": "oz_lotto", "powerball": "powerball",
         "set_for_life": "set_for_life", "super_66": "super66", "weekday_windfall": "weekday_windfall"}

SYDNEY = ZoneInfo("Australia/Sydney")


def create(table, columns):
    return "CREATE TABLE IF NOT EXISTS %s (%s)" % (table, ", ".join(columns))


def day_millis(text):
    """yyyy-MM-dd as the app's parsers read it: midnight in Sydney, in epoch milliseconds."""
    day = datetime.datetime.strptime(text[:10], "%Y-%m-%d").replace(tzinfo=SYDNEY)
    return int(day.timestamp()) * 1000


def fresh(path):
    if os.path.exists(path):
        os.remove(path)
    return sqlite3.connect(path)


def add_draws(db, data):
    count = int(data.get("bundledDraws", 0))
    for game, suffix in GAMES.items():
        table = "table_" + suffix
        names = [c.split()[0] for c in DRAW_TABLES[table] if c != ID]
        for draw in data.get("games", {}).get(game, {}).get("draws", [])[:count]:
            d = day_millis(draw["d"])
            row = [d if n == "d" else draw.get(n, 0) for n in names]
            db.execute("INSERT INTO %s (%s) VALUES (%s)" % (table, ", ".join(names), ", ".join("?" * len(names))), row)
            for div in draw.get("divisions", []):
                db.execute("INSERT INTO table_prize_%s (numWinners, prizeAmount, d, matches) VALUES (?, ?, ?, ?)" % suffix,
                           (div.get("numWinners", 0), div.get("prizeAmount", 0.0), d, div.get("matches")))


def main():
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    default_data = os.path.join(root, "stubs", "server", "results-data.json")
    data_file = sys.argv[1] if len(sys.argv) > 1 else (default_data if os.path.exists(default_data) else None)
    out = sys.argv[2] if len(sys.argv) > 2 else os.path.join(root, "src", "main", "assets", "databases")
    os.makedirs(out, exist_ok=True)

    db = fresh(os.path.join(out, "lotto_db"))
    for table, columns in DRAW_TABLES.items():
        db.execute(create(table, columns))
    for suffix in GAMES.values():
        db.execute(create("table_prize_" + suffix, PRIZE_COLUMNS))
    db.execute(create("table_frequency", FREQUENCY_COLUMNS))
    if data_file:
        with open(data_file) as f:
            add_draws(db, json.load(f))
    db.commit()
    db.execute("VACUUM")
    db.close()

    db = fresh(os.path.join(out, "saved_nums_db"))
    db.execute(create("table_mynumbers", MYNUMBERS_COLUMNS))
    db.commit()
    db.close()


if __name__ == "__main__":
    main()
