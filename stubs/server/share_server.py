#!/usr/bin/env python3
"""Stands in for the install-parameter server the app's com.sh.sdk.shareinstall code talks to (the
real one cannot be had). Standard library only, listening on 127.0.0.1 alone:

    python3 stubs/server/share_server.py PORT

The app reaches it when the Java system property share.server is http://127.0.0.1:PORT. Each call
takes form fields (POST body or GET query) and answers text/plain:
  /stat_log/si  records a stat log and prints its fields; answers "ok"
  /click/si     records a click of the landing page: appkey, params and the device fingerprint
                (sw, sh, sp, os, osver, gv, gr); answers "ok"
  /match/si     answers the params of the newest unmatched click of that appkey whose fingerprint
                equals the device's, and marks it matched; "" when there is none
  /stat_log     answers the recorded stat logs as a JSON list
"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

FINGERPRINT = ("sw", "sh", "sp", "os", "osver", "gv", "gr")
stat_logs = []
clicks = []  # unmatched clicks, oldest first
lock = threading.Lock()


def fingerprint(form):
    """The fingerprint fields; numbers compare as numbers ("3" from the page equals "3.0")."""
    def value(v):
        try:
            return float(v)
        except ValueError:
            return v
    return tuple(value(form.get(k, "")) for k in FINGERPRINT)


def match(form):
    for click in reversed(clicks):
        if click.get("appkey") == form.get("appkey") and fingerprint(click) == fingerprint(form):
            clicks.remove(click)
            return click.get("params", "")
    return ""


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(urlsplit(self.path).query)

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8"))

    def answer(self, query):
        form = dict(parse_qsl(query, keep_blank_values=True))
        path = urlsplit(self.path).path
        with lock:
            if path == "/stat_log/si":
                stat_logs.append(form)
                print("stat_log " + " ".join(f"{k}={v}" for k, v in form.items()), flush=True)
                text = "ok"
            elif path == "/click/si":
                clicks.append(form)
                text = "ok"
            elif path == "/match/si":
                text = match(form)
            elif path == "/stat_log":
                text = json.dumps(stat_logs, ensure_ascii=False)
            else:
                self.send_error(404)
                return
        body = text.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
