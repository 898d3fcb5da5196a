#!/usr/bin/env python3
# Replacement for the app's server (index.php), which can't be had here. It answers the form posts
# the app sends, each computed from the request and the data file, and serves the results calendar.
# Usage: python3 stubs/server/server.py PORT DATA_FILE
import calendar
import datetime
import html
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = {}
TOKENS = []


def day(offset):
    return datetime.date.today() + datetime.timedelta(days=offset)


def parse_date(text):
    """'2026-03-05', '2026-3-5' and '2026-03-05 ' name the same day."""
    year, month, dom = (int(part) for part in text.strip().split('-'))
    return datetime.date(year, month, dom)


def month_start(date, back):
    month = date.year * 12 + date.month - 1 - back
    return datetime.date(month // 12, month % 12 + 1, 1)


def mandi_scores(game_id):
    """A game's scores, the latest first."""
    scores = [s for s in DATA['mandi_scores'] if s['game_id'] == game_id]
    return sorted(scores, key=lambda s: (day(s['day']), s['time']), reverse=True)


def get_msg(form):
    return {'data': [{'msg': DATA['msg']}]}


def add_token(form):
    token = form['fcmi_idd']
    if token not in TOKENS:
        TOKENS.append(token)
    return {'data': {'insert_id': TOKENS.index(token) + 1}}


def fetch_score_by_date(form):
    date, gametype = parse_date(form['datem']), form['gametype']
    rows = [r for r in DATA['results'] if day(r['day']) == date and r['gametype'] == gametype]
    return {'data': [{'id': str(i + 1), 'date': date.isoformat(), 'gametype': gametype, 'game_name': r['game_name'],
                      'time': r['time'], 'a': r['a'], 'b': r['b'], 'c': r['c']} for i, r in enumerate(rows)]}


def fetch_mandi_game(form):
    return {'viewMsg': DATA['viewMsg'], 'data': DATA['mandi']}


def fetch_mandi_game_scores(form):
    data = []
    for game in DATA['mandi']:
        scores = [s['a'] for s in mandi_scores(game['id'])] + ['', '']
        data.append({'game_id': game['id'], 'name': game['name'], 'time': game['time'],
                     'current_score': scores[0], 'last_score': scores[1]})
    return {'data': data}


def fetch_month_scores(form):
    today = datetime.date.today()
    back = {'thisMonth': 0, 'lastMonth': 1, 'threeMonth': 2}[form['orderBy']]
    first = month_start(today, back)
    last = today if form['orderBy'] != 'lastMonth' else month_start(today, 0) - datetime.timedelta(days=1)
    return {'data': [{'id': s['game_id'], 'date': day(s['day']).isoformat(), 'time': s['time'], 'a': s['a']}
                     for s in mandi_scores(form['id']) if first <= day(s['day']) <= last]}


ACTIONS = {
    'getMsg': get_msg,
    'addfcmi_id': add_token,
    'fetchscoreByDate': fetch_score_by_date,
    'fetchMandiGame': fetch_mandi_game,
    'fetchMandiGameScores': fetch_mandi_game_scores,
    'fetchMandiMonthscoreById': fetch_month_scores,
}


def calendar_page():
    rows = ''.join('<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>' % tuple(html.escape(v) for v in (
        game['name'], day(s['day']).isoformat(), s['time'], s['a']))
        for game in DATA['mandi'] for s in mandi_scores(game['id']))
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>Results calendar</title></head><body>'
            '<h3>%s</h3><table border="1"><tr><th>Game</th><th>Date</th><th>Time</th><th>Score</th></tr>%s</table>'
            '</body></html>' % (calendar.month_name[datetime.date.today().month], rows))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, kind, body):
        body = body.encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.endswith('index.php') and parse_qs(url.query).get('action') == ['fetchMandiGameLink']:
            self.send(200, 'text/html; charset=utf-8', calendar_page())
        else:
            self.send(404, 'text/plain', 'not found')

    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
        try:
            answer = dict(ACTIONS[form['action']](form), code='200', msg='success')
        except (KeyError, ValueError) as e:
            answer = {'code': '400', 'msg': 'bad request: %s' % e, 'data': []}
        self.send(200, 'application/json', json.dumps(answer))


if __name__ == '__main__':
    with open(sys.argv[2]) as f:
        DATA = json.load(f)
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('serving on http://127.0.0.1:%d/' % server.server_port, flush=True)
    server.serve_forever()
