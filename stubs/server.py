#!/usr/bin/env python3
"""Stand-in for the app's backend (the iapp_url string resource points here), Python 3 standard library only.

It answers the POSTs that com/alverex/api/ApiHelper.kt, Router.kt and core/api/CoreApi.kt send: /api with
module and action parameters, /push, /settings and /security, and serves /v3/apps/<app>/media/<name>.
Its state starts from the JSON files in stubs/data (merged: objects key by key, lists joined) and is kept in
the --state file, written after every change, so what one call stores the next one returns.
Each area's calls are answered by the handlers of a backend_<area>.py module beside this file: a dict
HANDLERS of (module, action) -> function(request) returning the JSON answer.

    python3 stubs/server.py [--port 8090] [--state target/backend-state.json]
"""
import argparse
import glob
import hashlib
import importlib.util
import json
import os
import struct
import threading
import uuid
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
lock = threading.RLock()
state = {}
state_path = None


def merge(into, data):
    for key, value in data.items():
        if isinstance(value, dict) and isinstance(into.get(key), dict):
            merge(into[key], value)
        elif isinstance(value, list) and isinstance(into.get(key), list):
            into[key] = into[key] + value
        else:
            into[key] = value
    return into


def load_state(path):
    if path and os.path.exists(path):
        with open(path, encoding='utf-8') as f:
            return json.load(f)
    data = {}
    for name in sorted(glob.glob(os.path.join(HERE, 'data', '*.json'))):
        with open(name, encoding='utf-8') as f:
            merge(data, json.load(f))
    return data


def save():
    if state_path:
        with open(state_path + '.tmp', 'w', encoding='utf-8') as f:
            json.dump(state, f, ensure_ascii=False, indent=1)
        os.replace(state_path + '.tmp', state_path)


def new_id():
    return uuid.uuid4().hex[:12]


class Request:
    """One call: its form parameters, its session (from X-App-Session-Token) and the shared state."""

    def __init__(self, params, headers):
        self.params = params
        self.headers = headers
        self.state = state

    def get(self, name, default=''):
        return self.params.get(name, default)

    @property
    def language(self):
        return self.params.get('language') or state['app']['languages'][0]

    @property
    def session(self):
        """The logged-in account of this request's session token, or None."""
        return state.setdefault('sessions', {}).get(self.headers.get('X-App-Session-Token', ''))

    def open_session(self, account):
        token = new_id()
        state.setdefault('sessions', {})[token] = account
        return token

    new_id = staticmethod(new_id)

    def translate(self, key):
        return state['translations'].get(self.language, {}).get(key, key)


def push(req):
    profiles = state.setdefault('push_profiles', {})
    action = req.get('action')
    if action == 'registerPushProfile':
        profile_id = new_id()
        profiles[profile_id] = {}
        return {'data': {'insertID': profile_id}}
    profile = profiles.get(req.get('push_profile_id'))
    if profile is None:
        return {'error': 'unknown push profile'}
    if action == 'appendPushToken':
        profile['push_token'] = req.get('push_token')
    elif action == 'updatePushProfile':
        profile.update(json.loads(req.get('push_profile') or '{}'))
    else:
        return {'error': 'unknown action ' + action}
    return {'data': {'insertID': req.get('push_profile_id')}}


def settings(req):
    if req.get('action') != 'getSettingObject':
        return {'error': 'unknown action'}
    return {'value': state['settings'].get(req.get('settingKey'), 0)}


def security(req):
    """Login, logout and password reset of the accounts of a module (state accounts.<module>)."""
    accounts = state.setdefault('accounts', {}).get(req.get('module'), [])
    account = next((a for a in accounts if a['user_name'] == req.get('user_name')), None)
    action = req.get('action')
    if action == 'login':
        if account is None or hashlib.sha256(account['password'].encode()).hexdigest() != req.get('user_pass'):
            return {'error': req.translate('login_failed')}
        return {'user': {'_id': account['_id']}, 'app_session_token': req.open_session(account['_id'])}
    if action == 'logout':
        token = req.headers.get('X-App-Session-Token', '')
        user = state.setdefault('sessions', {}).pop(token, None)
        return {'error': 'not logged in'} if user is None else {'user': {'_id': user}, 'app_session_token': token}
    if action == 'app_password_reset':
        return {} if account else {'error': req.translate('login_unknown_user')}
    return {'error': 'unknown action'}


def translations(req):
    return state['translations'].get(req.language, {})


HANDLERS = {('Translation', 'getTranslations'): translations}
for path in sorted(glob.glob(os.path.join(HERE, 'backend_*.py'))):
    spec = importlib.util.spec_from_file_location(os.path.basename(path)[:-3], path)
    module = importlib.util.module_from_spec(spec)
    spec.loader.exec_module(module)
    HANDLERS.update(module.HANDLERS)


def placeholder_png():
    """A 64x64 solid grey PNG: what every media name shows."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\0' + b'\x9e\x9e\x9e' * 64 for _ in range(64))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 64, 64, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind='application/json; charset=utf-8'):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        parts = urlparse(self.path).path.strip('/').split('/')
        if len(parts) >= 5 and parts[:2] == ['v3', 'apps'] and parts[3] == 'media':
            self.send(200, placeholder_png(), 'image/png')
        else:
            self.send(404, b'{}')

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        form = parse_qs(self.rfile.read(length).decode('utf-8'), keep_blank_values=True)
        params = {key: values[-1] for key, values in form.items()}
        if self.headers.get('X-App-Token') != state['app']['token']:
            return self.send(401, json.dumps({'error': 'invalid app token'}).encode())
        endpoint = urlparse(self.path).path.rstrip('/').rsplit('/', 1)[-1]
        with lock:
            req = Request(params, self.headers)
            if endpoint == 'push':
                answer = push(req)
            elif endpoint == 'security':
                answer = security(req)
            elif endpoint == 'settings':
                answer = settings(req)
            elif endpoint == 'api' and (params.get('module'), params.get('action')) in HANDLERS:
                answer = HANDLERS[(params.get('module'), params.get('action'))](req)
            else:
                return self.send(404, json.dumps({'error': 'unknown call'}).encode())
            save()
        self.send(200, json.dumps(answer, ensure_ascii=False).encode('utf-8'))

    def log_message(self, fmt, *args):
        if os.environ.get('BACKEND_LOG'):
            super().log_message(fmt, *args)


def main():
    global state, state_path
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=8090)
    parser.add_argument('--state', default=None)
    args = parser.parse_args()
    state_path = args.state
    state = load_state(state_path)
    save()
    ThreadingHTTPServer(('localhost', args.port), Handler).serve_forever()


if __name__ == '__main__':
    main()
