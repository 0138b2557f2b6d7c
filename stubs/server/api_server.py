#!/usr/bin/env python3
# Stand-in for the event platform's web API, for running the app on this machine.
# It serves the global host (/api/...) and every event under /<eventId>/api/v2.0/... from
# seed.json; all changes are kept in memory, so a restart resets to the seed.
# Usage: python3 stubs/server/api_server.py --port 8123 [--data stubs/server/seed.json]

import argparse
import base64
import html
import json
import os
import re
import secrets
import struct
import sys
import threading
import time
import traceback
import zlib
from datetime import datetime, time as clock_time, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

try:
    from zoneinfo import ZoneInfo
except ImportError:  # very old Python: everything runs in UTC
    ZoneInfo = None

ROLES = ("goer", "exhibitor", "speaker", "admin", "volunteer", "artist", "sponsor")
# Session person lists and the role their people carry ("admin" is the moderator role).
SESSION_ROLES = {"speakers": "speaker", "moderators": "admin", "artists": "artist",
                 "sponsors": "sponsor", "exhibitors": "exhibitor"}
RATINGS = ("yes", "neutral", "no")
PRIVACY_KEYS = ("attendees", "attdirectory", "login", "conf", "files", "passwall",
                "schedulefreeze", "signup", "popular")
DEFAULT_CONFIG = {
    "locale": "en_US", "twitter_name": "", "twitter_hash": "", "sponsor_levels": [],
    "custom_page_enabled": False, "surveyenabled": False, "waitlist_enabled": False,
    "file_map": "", "map": False, "sponsor_banner": "", "sponsor_url": "", "banner": "",
    "custom_fields": [], "twitter": False, "message": "", "geo_map": False,
    "hide_dir_artists": False, "hide_dir_attendees": False,
    "hide_dir_exhibitors": False, "hide_dir_volunteers": False,
}
VENUE_MARKER_COLOR = "FE7569"


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


def now_ms():
    return int(time.time() * 1000)


def load_zone(name):
    """Returns (name, tzinfo); falls back to UTC when the tz database is missing."""
    try:
        return name, ZoneInfo(name)
    except Exception:
        return "Etc/UTC", timezone.utc


def solid_png(width, height, color):
    """A one-colour RGB PNG, written by hand."""
    rgb = bytes.fromhex(color.lstrip("#"))
    raw = (b"\0" + rgb * width) * height

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data))

    header = struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header)
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def clock(ts, tz):
    d = datetime.fromtimestamp(ts, tz)
    return f"{d.hour % 12 or 12}:{d.minute:02d}{'AM' if d.hour < 12 else 'PM'}"


def date_range(start, end, tz):
    a, b = datetime.fromtimestamp(start, tz).date(), datetime.fromtimestamp(end, tz).date()
    if a == b:
        return f"{a:%b} {a.day}, {a.year}"
    if (a.year, a.month) == (b.year, b.month):
        return f"{a:%b} {a.day}-{b.day}, {a.year}"
    if a.year == b.year:
        return f"{a:%b} {a.day} - {b:%b} {b.day}, {a.year}"
    return f"{a:%b} {a.day}, {a.year} - {b:%b} {b.day}, {b.year}"


class Store:
    """All server state, built from the seed. Callers hold self.lock."""

    def __init__(self, seed, host):
        seed = json.loads(json.dumps(seed).replace("{host}", host))
        self.host = host
        self.lock = threading.RLock()
        self.apps = seed["apps"]
        self.strings = seed.get("default_strings", {})
        self.images = seed.get("images", {})
        self.pages = seed.get("pages", {})
        self.people = {p["username"]: p for p in seed["people"]}
        self.tokens = {}           # user token -> username
        self.passwall_tokens = {}  # passwall token -> event id
        self.avatars = {}          # username -> (mime type, bytes)
        self.png_cache = {}
        self.events = {eid: self.load_event(eid, ev) for eid, ev in seed["events"].items()}

    # ----- loading -----

    def load_event(self, eid, ev):
        ev["id"] = eid
        ev["tzname"], ev["tz"] = load_zone(ev.get("timezone", "Etc/UTC"))
        today = datetime.now(ev["tz"]).date()

        def at(day, hhmm):  # day counts from the server's start day
            h, m = map(int, hhmm.split(":"))
            return int(datetime.combine(today + timedelta(days=day), clock_time(h, m),
                                        tzinfo=ev["tz"]).timestamp())

        first, days = ev.get("first_day", 0), ev.get("days", 1)
        ev["start"], ev["end"] = at(first, "00:00"), at(first + days - 1, "23:59") + 59
        for s in ev.get("sessions", []):
            s["start_ts"], s["end_ts"] = at(first + s["day"], s["start"]), at(first + s["day"], s["end"])
        ev["sessions"] = {s["id"]: s for s in sorted(ev.get("sessions", []),
                                                     key=lambda s: (s["start_ts"], s["name"]))}
        ev["going"] = {u: {sid: "attending" for sid in sids} for u, sids in ev.get("going", {}).items()}
        ev.setdefault("surveys", {})
        for a in ev.setdefault("announcements", []):
            a["date_sent"] = min(at(a["day"], a["time"]), int(time.time()))
        ev["modified"] = now_ms()
        if ev.get("custom_page"):
            ev["custom_page"]["modified"] = ev["modified"]
        return ev

    # ----- lookups -----

    def event(self, eid):
        if eid not in self.events:
            raise ApiError(404, f"Unknown event: {eid}")
        return self.events[eid]

    def session(self, ev, sid):
        if sid not in ev["sessions"]:
            raise ApiError(404, f"Unknown session: {sid}")
        return ev["sessions"][sid]

    def user_of(self, params, required=True):
        user = self.people.get(self.tokens.get(params.get("user_token", "")))
        if user is None and required:
            raise ApiError(401, "Please log in: the user token is missing or no longer valid.")
        return user

    def find_person(self, name_or_email):
        key = (name_or_email or "").strip().lower()
        return next((p for p in self.people.values()
                     if key and key in (p["username"].lower(), p.get("email", "").lower())), None)

    def base(self, ev):
        return f"{self.host}/{ev['id']}"

    def type_of(self, ev, name):
        return next((t for t in ev.get("types", []) if t["name"] == name),
                    {"name": name, "sortorder": 0, "color": "#FFFFFF"})

    def venue_of(self, ev, name):
        return next((v for v in ev.get("venues", []) if v["name"] == name), None)

    def touch(self, ev):
        """Marks the event as changed so the next sync says "updated"."""
        ev["modified"] = max(now_ms(), ev["modified"] + 1)

    # ----- JSON builders -----

    def privacy(self, ev):
        given = ev.get("config", {}).get("privacy", {})
        return {k: bool(given.get(k, False)) for k in PRIVACY_KEYS}

    def event_summary(self, ev):
        return {"id": ev["id"], "base": self.base(ev), "title": ev["title"],
                "date_range": date_range(ev["start"], ev["end"], ev["tz"]),
                "start": ev["start"], "end": ev["end"], "locale": "en_US",
                "timezone": ev["tzname"], "privacy": self.privacy(ev),
                "group": "past" if ev["end"] < time.time() else "current",
                "thumbnails": ev.get("thumbnails", [])}

    def config_json(self, ev, since):
        sessions = list(ev["sessions"].values())

        def count(pred):
            return sum(1 for s in sessions if pred(s))

        config = dict(DEFAULT_CONFIG, **ev.get("config", {}))
        config.update({
            "base": self.base(ev), "modified": ev["modified"],
            "status": "updated" if ev["modified"] > since else "unchanged",
            "title": ev["title"], "timezone": ev["tzname"], "location": ev.get("location", ""),
            "privacy": self.privacy(ev),
            "strings": {"map": dict(self.strings, **ev.get("strings", {}))},
            "filters": [{"id": f["id"], "name": f["name"], "options": [
                {"id": o["id"], "name": o["name"],
                 "nums": str(count(lambda s: s.get("custom_fields", {}).get(f["name"]) == o["name"]))}
                for o in f["options"]]} for f in ev.get("filters", [])],
            "venues": [{"address": v["address"], "name": v["name"],
                        "nums": count(lambda s: s["venue"] == v["name"])} for v in ev.get("venues", [])],
            "type": [{"id": t["id"], "confid": ev["id"], "name": t["name"], "letter": t["name"][:1],
                      "sortorder": t["sortorder"], "nums": count(lambda s: s["type"] == t["name"]),
                      "subtypes": [{"name": st, "nums": count(lambda s: s.get("subtype") == st)}
                                   for st in t.get("subtypes", [])],
                      "color": t["color"]} for t in ev.get("types", [])],
        })
        return config

    def person_json(self, ev, p, role=None):
        role = role or (p.get("roles", {}).get(ev["id"]) or ["goer"])[0]
        if role == "goer":
            sessions = [sid for sid, st in ev["going"].get(p["username"], {}).items() if st == "attending"]
        else:
            key = next((k for k, r in SESSION_ROLES.items() if r == role), None)
            sessions = [sid for sid, s in ev["sessions"].items() if p["username"] in s.get(key, [])]
        optins = p.get("optins", {})
        return {
            "id": p["id"], "level": p.get("level", ""), "username": p["username"],
            "optins": {"opt-email-notifications": bool(optins.get("opt-email-notifications")),
                       "opt-email-individual": bool(optins.get("opt-email-individual"))},
            "email": p.get("email", ""), "role": role, "name": p.get("name", ""),
            "first_name": p.get("first_name", ""), "last_name": p.get("last_name", ""),
            "company": p.get("company", ""), "position": p.get("position", ""),
            "location": p.get("location", ""), "about": p.get("about", ""), "url": p.get("url", ""),
            "avatar": p.get("avatar", ""), "booth": p.get("booth", ""), "shortlink": "",
            "sessions": sessions, "privacy_mode": bool(p.get("privacy_mode")),
            "customorder": p.get("customorder", ""),
        }

    def seats(self, ev, s):
        """(seats left, seats_status, seats_title); capacity 0 means unlimited."""
        capacity = s.get("capacity", 0)
        if not capacity:
            return 0, "free", "Open seating"
        taken = sum(1 for g in ev["going"].values() if g.get(s["id"]) == "attending")
        left = max(capacity - taken, 0)
        if left:
            return left, "free", f"{left} seat{'s' if left != 1 else ''} left"
        if ev.get("config", {}).get("waitlist_enabled"):
            return 0, "waitlist", "Full - join the waitlist"
        return 0, "full", "Full"

    def coordinates(self, ev, s):
        """(lat, lon) as strings; from the session, else its venue, else ("", "")."""
        venue = self.venue_of(ev, s["venue"]) or {}
        return str(s.get("lat", venue.get("lat", ""))), str(s.get("lon", venue.get("lon", "")))

    def session_json(self, ev, s):
        left, status, title = self.seats(ev, s)
        lat, lon = self.coordinates(ev, s)
        venue = self.venue_of(ev, s["venue"]) or {}
        result = {
            "id": s["id"], "event_type": [s["type"]],
            "event_type_sort": self.type_of(ev, s["type"])["sortorder"],
            "event_subtype": [s["subtype"]] if s.get("subtype") else [],
            "name": s["name"], "venue": s["venue"], "address": venue.get("address", ""),
            "description": s.get("description", ""), "seats": left,
            "company": s.get("company", []), "audience": s.get("audience", []),
            "subject": s.get("subject", []), "geo_area": s.get("geo_area", []),
            "rsvp_url": s.get("rsvp_url", ""), "start": s["start_ts"], "end": s["end_ts"],
            "start_date_group": datetime.fromtimestamp(s["start_ts"], ev["tz"]).date().isoformat(),
            "media_url": s.get("media_url", ""), "lat": lat, "lon": lon,
            "shortlink": f"{self.base(ev)}/event/{s['id']}",
            "custom_fields": [{"field": k, "value": v} for k, v in s.get("custom_fields", {}).items()],
            "seats_status": status, "seats_title": title, "files": s.get("files", []),
        }
        for key, role in SESSION_ROLES.items():
            result[key] = [self.person_json(ev, self.people[u], role)
                           for u in s.get(key, []) if u in self.people]
        return result

    def sched_item(self, ev, p, sid, status):
        return {"id": sid, "username": p["username"], "privacy_mode": bool(p.get("privacy_mode")),
                "session": sid, "status": status, "title": ev["sessions"][sid]["name"], "plusones": 0}

    # ----- global host: /api/... -----

    def site_search(self, params):
        words = params.get("query", "").lower().split()
        found = [ev for ev in self.events.values()
                 if all(w in f"{ev['title']} {ev['id']}".lower() for w in words)]
        items = [self.event_summary(ev) for ev in found]
        items.sort(key=lambda e: (e["group"] != "current", e["start"]))
        return {"result": items}

    def site_apps(self, params):
        app_id = params.get("app_id", "")
        if app_id not in self.apps:
            raise ApiError(404, f"Unknown app: {app_id}")
        return {"result": [self.event_summary(self.events[eid]) for eid in self.apps[app_id]]}

    def token_get(self, params):
        p = self.find_person(params.get("username"))
        if not p or not p.get("password") or p["password"] != params.get("password"):
            raise ApiError(401, "Wrong username or password.")
        token = secrets.token_hex(16)
        self.tokens[token] = p["username"]
        return {"result": {"token": token}}

    def token_extend(self, params):
        token = params.get("token", "")
        if token not in self.tokens:
            raise ApiError(401, "The token is not valid.")
        return {"result": {"token": token}}

    def token_revoke(self, params):
        self.tokens.pop(params.get("token", ""), None)
        return {"result": {"status": "revoked"}}

    # ----- event host: /<eventId>/api/v2.0/... -----

    def site_sync(self, ev, params):
        since = int(params.get("modified") or 0)
        return {"result": self.config_json(ev, since)}

    def passwall_get(self, ev, params):
        password = ev.get("passwall_password")
        if not password:
            raise ApiError(404, "This event has no password.")
        if params.get("password") != password:
            raise ApiError(401, "Wrong password.")
        token = secrets.token_hex(16)
        self.passwall_tokens[token] = ev["id"]
        return {"result": {"token": token}}

    def user_add(self, ev, params):
        name, email, password = (params.get(k, "").strip() for k in ("full_name", "email", "password"))
        if not (name and email and password):
            raise ApiError(400, "Please enter your name, e-mail and password.")
        if "@" not in email:
            raise ApiError(400, "Please enter a valid e-mail address.")
        if self.find_person(email):
            raise ApiError(409, "An account with this e-mail already exists.")
        stem = re.sub(r"[^a-z0-9_.-]", "", email.split("@")[0].lower()) or "user"
        username, n = stem, 1
        while username in self.people:
            n += 1
            username = f"{stem}{n}"
        first, _, last = name.partition(" ")
        self.people[username] = {
            "id": str(max(int(p["id"]) for p in self.people.values()) + 1),
            "username": username, "password": password, "name": name,
            "first_name": first, "last_name": last, "email": email, "avatar": "",
            "privacy_mode": False,
            "optins": {"opt-email-notifications": True, "opt-email-individual": True},
            "roles": {ev["id"]: ["goer"]},
        }
        self.touch(ev)
        return {"result": {"status": "created"}}

    def user_forgot(self, ev, params):
        p = self.find_person(params.get("username") or params.get("email"))
        if not p:
            raise ApiError(404, "No account found for that username or e-mail.")
        return {"result": {"message": f"We sent a link to reset your password to {p['email']}."}}

    def user_get(self, ev, params):
        if params.get("by", "user_token") != "user_token":
            raise ApiError(400, "Only by=user_token is supported.")
        token = params.get("term") or params.get("user_token", "")
        p = self.people.get(self.tokens.get(token))
        if not p:
            raise ApiError(401, "The user token is not valid.")
        return {"result": self.person_json(ev, p)}

    def role_export(self, ev, params):
        role = params.get("role", "")
        if role not in ROLES:
            raise ApiError(400, f"Unknown role: {role}")
        people = [p for p in self.people.values() if role in p.get("roles", {}).get(ev["id"], [])
                  and not (role == "goer" and p.get("privacy_mode"))]
        return {"result": [self.person_json(ev, p, role) for p in people]}

    def user_mod(self, ev, params, form):
        p = self.user_of(params)
        # Check everything first, so a bad field changes nothing.
        email = form.get("email", p.get("email", "")).strip()
        if email.lower() != p.get("email", "").lower():
            if "@" not in email:
                raise ApiError(400, "Please enter a valid e-mail address.")
            if self.find_person(email):
                raise ApiError(409, "An account with this e-mail already exists.")
        optins = {}
        if "optins" in form:
            try:
                optins = json.loads(form["optins"])
                assert isinstance(optins, dict)
            except (ValueError, AssertionError):
                raise ApiError(400, "optins must be a JSON object.")
        avatar = self.decode_avatar(form["avatar"]) if "avatar" in form else None
        # Then apply the fields that were sent ("username" only names the user; it is not a rename).
        p["email"] = email
        if "full_name" in form:
            p["name"] = form["full_name"].strip()
            p["first_name"], _, p["last_name"] = p["name"].partition(" ")
        for key in ("about", "company", "position", "location", "url"):
            if key in form:
                p[key] = form[key]
        if form.get("password"):
            p["password"] = form["password"]
        for key in ("privacy", "privacy_mode"):  # "1"/"true" = hidden from the directory
            if key in form:
                p["privacy_mode"] = form[key].strip().lower() in ("1", "true")
        p.setdefault("optins", {}).update({k: bool(v) for k, v in optins.items()})
        if avatar:
            self.avatars[p["username"]] = avatar
            p["avatar"] = f"{self.host}/avatars/{p['username']}.jpg"
        elif avatar == ():  # an empty value removes the avatar
            self.avatars.pop(p["username"], None)
            p["avatar"] = ""
        for other in self.events.values():  # people show up in session lists: resync
            if other["id"] in p.get("roles", {}) or p["username"] in other["going"]:
                self.touch(other)
        return {"result": self.person_json(ev, p)}

    @staticmethod
    def decode_avatar(value):
        """(mime type, bytes) of a data: URL; () for an empty value."""
        if not value:
            return ()
        match = re.match(r"data:(image/[\w.+-]+);base64,(.*)$", value, re.S)
        try:
            data = base64.b64decode(match.group(2)) if match else b""
        except ValueError:
            data = b""
        if not data:
            raise ApiError(400, "The avatar must be a data:image/...;base64 value.")
        return match.group(1), data

    def session_export(self, ev, params):
        limit = int(params.get("limit") or 20000)
        return {"result": [self.session_json(ev, s) for s in list(ev["sessions"].values())[:limit]]}

    def going_schedule(self, ev, params):
        p = self.user_of(params)
        mine = ev["going"].get(p["username"], {})
        return {"result": [self.sched_item(ev, p, sid, mine[sid]) for sid in ev["sessions"] if sid in mine]}

    def going_add(self, ev, params):
        p = self.user_of(params)
        s = self.session(ev, params.get("sessions", ""))
        mine = ev["going"].setdefault(p["username"], {})
        if s["id"] not in mine:
            left, status, _ = self.seats(ev, s)
            if s.get("capacity") and not left and status == "full":
                raise ApiError(409, "This session is full.")
            mine[s["id"]] = "waitlisted" if status == "waitlist" else "attending"
            p.setdefault("roles", {}).setdefault(ev["id"], ["goer"])
            self.touch(ev)
        return {"result": self.sched_item(ev, p, s["id"], mine[s["id"]])}

    def going_del(self, ev, params):
        p = self.user_of(params)
        s = self.session(ev, params.get("sessions", ""))
        mine = ev["going"].get(p["username"], {})
        if s["id"] not in mine:
            raise ApiError(404, "This session is not in your schedule.")
        item = self.sched_item(ev, p, s["id"], mine.pop(s["id"]))
        self.touch(ev)
        return {"result": item}

    def survey_answer(self, ev, params):
        """(user key, session) for the survey endpoints."""
        if not ev.get("config", {}).get("surveyenabled"):
            raise ApiError(404, "Surveys are not enabled for this event.")
        p = self.user_of(params, required=False)
        return (p["username"] if p else "anonymous"), self.session(ev, params.get("sessionid", ""))

    def survey_render(self, ev, params):
        user, s = self.survey_answer(ev, params)
        saved = ev["surveys"].get(user, {}).get(s["id"])
        return {"result": {"survey": [
            {"key": "intro", "value": f"How was {s['name']}?"},
            {"name": "rating", "value": saved["rating"] if saved else "", "required": True},
            {"name": "feedback", "value": saved["feedback"] if saved else "",
             "placeholder": "Tell us more (optional)", "required": False},
        ], "renderstate": "completed" if saved else "new"}}

    def survey_save(self, ev, params):
        user, s = self.survey_answer(ev, params)
        if params.get("rating") not in RATINGS:
            raise ApiError(400, "Please choose a rating: yes, neutral or no.")
        ev["surveys"].setdefault(user, {})[s["id"]] = {
            "rating": params["rating"], "feedback": params.get("feedback", "")}
        return {"result": {"status": "saved"}}

    def custom_page(self, ev, params):
        page = ev.get("custom_page")
        if not page or not ev.get("config", {}).get("custom_page_enabled"):
            raise ApiError(404, "This event has no custom page.")
        since = int(params.get("modified") or 0)
        return {"result": {"status": "changed" if page["modified"] > since else "unchanged",
                           "caption": page["caption"], "content": page["content"]}}

    def geomap(self, ev, params):
        kind = params.get("type", "sessions")
        if kind not in ("sessions", "venues"):
            raise ApiError(400, "type must be sessions or venues.")
        p = self.user_of(params, required=False)
        mine = ev["going"].get(p["username"], {}) if p else {}
        features = []
        if kind == "sessions":
            for s in ev["sessions"].values():
                lat, lon = self.coordinates(ev, s)
                if not (lat and lon):
                    continue
                left, status, _ = self.seats(ev, s)
                venue = self.venue_of(ev, s["venue"]) or {}
                features.append(self.feature(s["id"], float(lat), float(lon), {
                    "status": "active", "is-attending": mine.get(s["id"]) == "attending",
                    "name": s["name"], "title": s["name"],
                    "marker-color": self.type_of(ev, s["type"])["color"].lstrip("#"),
                    "time": f"{clock(s['start_ts'], ev['tz'])}-{clock(s['end_ts'], ev['tz'])}",
                    "startss": str(s["start_ts"]), "endss": str(s["end_ts"]),
                    "venue": s["venue"], "address": venue.get("address", ""),
                    "seats-status": status, "seats-available": left, "type": s["type"]}))
        else:
            for v in self.located_venues(ev):
                features.append(self.feature(v["id"], v["lat"], v["lon"], {
                    "status": "active", "is-attending": False, "name": v["name"], "title": v["name"],
                    "marker-color": VENUE_MARKER_COLOR, "time": "", "startss": "", "endss": "",
                    "venue": v["name"], "address": v["address"], "seats-status": "",
                    "seats-available": 0, "type": "venue"}))
        points = [f["geometry"]["coordinates"] for f in features] or \
                 [[v["lon"], v["lat"]] for v in self.located_venues(ev)]
        center = [round(sum(c[i] for c in points) / len(points), 6) for i in (0, 1)] if points else None
        offset = datetime.now(ev["tz"]).utcoffset().total_seconds() / 3600
        return {"type": "FeatureCollection",
                "_meta": {"location": ev.get("location", ""), "center": center, "tz": ev["tzname"],
                          "tz_offset": offset, "status": "ok", "starts": ev["start"], "ends": ev["end"]},
                "features": features}

    @staticmethod
    def located_venues(ev):
        return [v for v in ev.get("venues", []) if v.get("lat") not in (None, "") and v.get("lon") not in (None, "")]

    @staticmethod
    def feature(fid, lat, lon, props):
        props = dict({"distance": None, "description": None, "id": fid, "marker-size": "medium"}, **props)
        return {"type": "Feature", "id": fid,
                "geometry": {"type": "Point", "coordinates": [lon, lat]}, "properties": props}

    def announcements(self, ev, params):
        items = sorted(ev["announcements"], key=lambda a: -a["date_sent"])
        return {"result": [{"id": str(a["id"]), "sched_msg_id": f"msg-{a['id']}",
                            "date_sent": a["date_sent"], "title": a["title"], "body": a["body"]}
                           for a in items]}

    # ----- static files -----

    def static(self, path):
        """(content type, bytes) for images and pages the data names, else None."""
        if path in self.pages:
            return "text/html; charset=utf-8", self.pages[path].encode()
        m = re.fullmatch(r"/static/([\w.-]+)\.png", path)
        if m and m.group(1) in self.images:
            if path not in self.png_cache:
                img = self.images[m.group(1)]
                self.png_cache[path] = solid_png(img["width"], img["height"], img["color"])
            return "image/png", self.png_cache[path]
        m = re.fullmatch(r"/avatars/([\w.-]+)\.jpg", path)
        if m and m.group(1) in self.avatars:
            return self.avatars[m.group(1)]
        return None

    def session_page(self, ev, sid):
        s, e = self.session(ev, sid), html.escape
        when = datetime.fromtimestamp(s["start_ts"], ev["tz"]).strftime("%a %b %d")
        body = (f"<h1>{e(s['name'])}</h1><p>{e(ev['title'])} &middot; {when}, "
                f"{clock(s['start_ts'], ev['tz'])}-{clock(s['end_ts'], ev['tz'])} &middot; "
                f"{e(s['venue'])}</p>{s.get('description', '')}")
        page = f"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>{e(s['name'])}</title></head><body>{body}</body></html>"
        return "text/html; charset=utf-8", page.encode()

    # ----- routing -----

    GLOBAL = {"site/search": site_search, "site/apps": site_apps, "auth/token/get": token_get,
              "auth/token/extend": token_extend, "auth/token/revoke": token_revoke}
    EVENT = {"site/sync": site_sync, "auth/passwall/get": passwall_get, "user/add": user_add,
             "user/forgot": user_forgot, "user/get": user_get, "role/export": role_export,
             "session/export": session_export, "going/schedule": going_schedule,
             "going/add": going_add, "going/del": going_del, "survey/render": survey_render,
             "survey/save": survey_save, "site/custompage": custom_page, "site/geomap": geomap,
             "announcement/list": announcements}

    def route(self, method, path, params, form):
        """Returns (status, content type, body bytes) or raises ApiError."""
        path = "/" + path.strip("/")
        found = self.static(path)
        if found:
            return 200, found[0], found[1]
        if path.startswith("/api/"):
            handler = self.GLOBAL.get(path[len("/api/"):])
            if handler:
                return 200, None, handler(self, dict(form, **params))
            raise ApiError(404, f"Not found: {path}")
        eid, _, rest = path[1:].partition("/")
        ev = self.event(eid)
        if rest.startswith("event/"):
            return (200,) + self.session_page(ev, rest[len("event/"):])
        if rest == "api/v2.0/user/mod":
            if method != "POST":
                raise ApiError(405, "user/mod takes a POST form.")
            return 200, None, self.user_mod(ev, dict(form, **params), form)
        handler = self.EVENT.get(rest[len("api/v2.0/"):]) if rest.startswith("api/v2.0/") else None
        if not handler:
            raise ApiError(404, f"Not found: {path}")
        return 200, None, handler(self, ev, dict(form, **params))


class Handler(BaseHTTPRequestHandler):
    server_version = "EventApiStub/1.0"
    store = None  # set in main()

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")

    def answer(self, method):
        url = urlsplit(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        form = {}
        if method == "POST":
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
            form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        try:
            with self.store.lock:
                status, ctype, body = self.store.route(method, url.path, params, form)
        except ApiError as e:
            status, ctype, body = e.status, None, {"message": e.message}
        except Exception as e:  # a bug here should not kill the server
            traceback.print_exc()
            status, ctype, body = 500, None, {"message": f"Server error: {e}"}
        if ctype is None:
            ctype, body = "application/json; charset=utf-8", json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Cache-Control", "no-store")
        self.end_headers()
        self.wfile.write(body)

    def log_request(self, code="-", size="-"):
        # Path only: queries carry passwords and tokens.
        sys.stderr.write(f"{self.log_date_time_string()} {self.command} {urlsplit(self.path).path} {code}\n")


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Local stand-in for the event platform's web API.")
    parser.add_argument("--port", type=int, default=8123)
    parser.add_argument("--data", default=os.path.join(here, "seed.json"), help="seed JSON file")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        seed = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    port = server.server_address[1]
    Handler.store = Store(seed, f"http://localhost:{port}")
    print(f"Event API stand-in on http://localhost:{port} (data: {args.data})", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
