"""Stand-in for the recipe web service, which can't be had here.

Answers GET /getRecipe?type=T&last_id=N from recipes.json beside this file: status "1" with the
recipes of type T whose id is above N, or status "0" with no data for a type it doesn't hold.
Start it before the app: python3 stubs/recipe_server.py [port] (8765 by default, as the app's
api_base_url setting says).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "recipes.json")) as f:
    RECIPES = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/getRecipe":
            return self.send_error(404)
        query = parse_qs(url.query)
        recipes = RECIPES.get(query.get("type", [""])[0])
        last_id = int(query.get("last_id", ["0"])[0])
        if recipes is None:
            answer = {"status": "0"}
        else:
            answer = {"status": "1", "data": [r for r in recipes if r["id"] > last_id]}
        body = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler).serve_forever()
