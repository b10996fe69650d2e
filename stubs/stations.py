"""Stand-in for the station server: python3 stubs/stations.py PORT listens on 127.0.0.1 and answers
GET /api/get_category_posts/?category_id=ID&count=N with the first N posts of stations.json in category ID."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

POSTS = json.loads((Path(__file__).parent / "stations.json").read_text())


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/api/get_category_posts/":
            return self.send_error(404)
        query = parse_qs(url.query)
        category = query.get("category_id", [""])[0]
        count = int(query.get("count", [len(POSTS)])[0])
        posts = [post for post in POSTS if category in post["categories"]][:count]
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({"posts": posts}).encode())


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
