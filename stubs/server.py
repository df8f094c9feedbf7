# Stand-in for the app's backend server (not the real one): answers the api/v1 calls of ZalvinoApi from stubs/data.json.
import argparse, datetime as dt, hashlib, json, math, os, re, secrets, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

ap = argparse.ArgumentParser()
ap.add_argument('--port', type=int, default=8080)
ap.add_argument('--token-ttl', type=int, default=3600, help='access token lifetime in seconds')
ap.add_argument('--data', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'))
A = ap.parse_args()
D = json.load(open(A.data, encoding='utf-8'))
U = {u['username']: u for u in D['users']}
M = {m['id']: m for m in D['members']}
ACC, REF, LOCK = {}, {}, threading.Lock()


class Err(Exception):
    pass


def shift(d, y):  # same day y years on; Feb 29 becomes Feb 28 in other years
    try:
        return d.replace(year=d.year + y)
    except ValueError:
        return d.replace(year=d.year + y, day=28)


# A date "@N:Y" in the data means today + N days, Y years earlier, so reminders show on any day.
for m in D['members']:
    for k in ('birth_solar', 'death_solar'):
        r = re.fullmatch(r'@(-?\d+):(\d+)', m.get(k) or '')
        if r:
            m[k] = shift(dt.date.today() + dt.timedelta(int(r[1])), -int(r[2])).isoformat()


def pw_ok(u, pw):
    salt, h = u['password'].split('$')
    return hashlib.sha256((salt + pw).encode()).hexdigest() == h


def name(m):
    return m.get('real_name') or m['zibei_name']


def zb(m):
    return D['zibei'].get(str(m.get('generation')), '')


def kids(m):
    return [k for k in D['members'] if k.get('father_id') == m['id']]


def sibs(m):
    return [s for s in D['members'] if m.get('father_id') and s.get('father_id') == m['father_id'] and s is not m]


def brief(m):  # MemberDto without relatives' lists
    f = M.get(m.get('father_id')) or {}
    return {**m, 'generation_zibei': zb(m), 'father_name': f.get('zibei_name'), 'father_real_name': f.get('real_name'),
            'mother_name': m.get('mother_name') or f.get('wife1')}


def detail(m):
    g = M.get((M.get(m.get('father_id')) or {}).get('father_id')) or {}
    ks = kids(m)
    return {**brief(m), 'grandfather_name': g.get('zibei_name'), 'grandfather_id': g.get('id'),
            'siblings': [brief(s) for s in sibs(m)],
            'children': [{'id': k['id'], 'name': name(k), 'zibei': k['zibei_name'], 'birthday': k.get('birth_solar') or '',
                          'gender': k.get('gender', '男'), 'index': i + 1,
                          'rank': '长次三四五六七八九'[min(i, 8)] + ('女' if k.get('gender') == '女' else '子')} for i, k in enumerate(ks)]}


def pub(u):  # UserDto
    m = M.get(u.get('member_id'))
    x = {k: v for k, v in u.items() if k != 'password'}
    if m:
        x.update(zibei_name=m['zibei_name'], generation=str(m['generation']), generation_zibei=zb(m))
    return x


def issue(u):
    a, r = secrets.token_urlsafe(24), secrets.token_urlsafe(24)
    ACC[a], REF[r] = (u['username'], time.time() + A.token_ttl), u['username']
    return {'access_token': a, 'refresh_token': r, 'user': pub(u)}


def nxt(s, t):  # next anniversary on or after t of ISO date s, with the years it marks; None if s is no date
    try:
        b = dt.date.fromisoformat(s)
    except (TypeError, ValueError):
        return None, None
    n = shift(b, t.year - b.year)
    if n < t:
        n = shift(b, t.year + 1 - b.year)
    return n, n.year - b.year


def rels(u):  # (member, relation) of the user's linked member and its near kin
    m = M.get(u and u.get('member_id'))
    if not m:
        return []
    f = M.get(m.get('father_id'))
    g = f and M.get(f.get('father_id'))
    sx = lambda k, a, b: b if k.get('gender') == '女' else a
    return [(m, '自己')] + [(f, '父亲')] * bool(f) + [(g, '祖父')] * bool(g) + \
        [(s, sx(s, '兄弟', '姐妹')) for s in sibs(m)] + [(k, sx(k, '儿子', '女儿')) for k in kids(m)]


def soon(xs, days):
    return sorted([x for x in xs if x.get('days_left') is not None and x['days_left'] <= days], key=lambda x: x['days_left'])


def birthdays(u, days=30):
    t, xs = dt.date.today(), []
    for m, rel in rels(u):
        if m.get('death_solar'):
            continue
        s = m.get('birth_solar') or ''
        n, age = nxt(s, t)
        xs.append({'member_id': m['id'], 'name': name(m), 'relation': rel, 'birthday_text': s,
                   'calendar_type': 'solar' if n else 'unknown', 'next_date': n and n.isoformat(),
                   'days_left': n and (n - t).days, 'is_today': n == t, 'missing_birthday': not n, 'age': age, 'age_label': ''})
    u = u or {}
    return {'birthday_enabled': u.get('birthday_enabled', True), 'lead_days': u.get('birthday_lead_days', 1),
            'allowed_lead_days': [1, 2, 3], 'upcoming': soon(xs, days), 'all_relatives': xs,
            'missing_birthdays': [x for x in xs if x['missing_birthday']]}


def paged(xs, q):
    p, pp = max(1, int(q.get('page') or 1)), max(1, min(100, int(q.get('per_page') or 20)))
    return {'items': xs[(p - 1) * pp:p * pp], 'pagination': {'page': p, 'per_page': pp, 'total': len(xs), 'pages': math.ceil(len(xs) / pp)}}


def news():
    return sorted(({'id': i + 1, **n} for i, n in enumerate(D['news'])), key=lambda n: n['published_at'], reverse=True)


def page(pid):
    p = D['pages'].get(pid)
    if not p:
        raise Err(404, '页面不存在', 'not_found')
    i = list(D['pages']).index(pid) + 1
    return {'content': {'id': i, 'page_id': pid, **{k: v for k, v in p.items() if k != 'blocks'}},
            'blocks': [{'id': i * 100 + j, 'page_id': pid, 'block_type': 'text', 'sort_order': j, **b} for j, b in enumerate(p.get('blocks', []), 1)]}


R = []


def route(meth, pat, auth=0):  # auth: 0 anyone (guest if no valid token), 1 signed in, 2 approved user
    def d(f):
        R.append((meth, re.compile(pat), auth, f))
        return f
    return d


@route('POST', 'auth/login')
def login(c):
    u = U.get(str(c.b.get('username', '')).strip())
    if not u or not pw_ok(u, str(c.b.get('password', ''))):
        raise Err(200, '用户名或密码错误', 'invalid_credentials')
    return issue(u)


@route('POST', 'auth/register')
def register(c):
    b = c.b
    n, pw = str(b.get('username', '')).strip(), str(b.get('password', ''))
    if not n or not pw:
        raise Err(200, '用户名和密码不能为空', 'invalid_request')
    if n in U:
        raise Err(200, '用户名已存在', 'username_taken')
    s = secrets.token_hex(4)
    U[n] = u = {'id': max(x['id'] for x in U.values()) + 1, 'username': n, 'password': s + '$' + hashlib.sha256((s + pw).encode()).hexdigest(),
                **{k: str(b.get(k) or '') for k in ('real_name', 'phone', 'email', 'wechat', 'address')},
                'role': 'user', 'status': 'pending', 'created_at': time.strftime('%Y-%m-%d %H:%M:%S')}
    return issue(u)


@route('POST', 'auth/refresh')
def refresh(c):
    n = REF.pop(str(c.b.get('refresh_token', '')), None)
    if n not in U:
        raise Err(401, '登录已过期，请重新登录', 'invalid_refresh_token')
    return issue(U[n])


@route('GET', 'auth/me', 1)
def me(c):
    m = M.get(c.u.get('member_id'))
    return {'user': pub(c.u), 'member': m and detail(m)}


@route('POST', 'auth/logout', 1)
def logout(c):
    ACC.pop(c.tok, None)
    for r in [r for r, n in REF.items() if n == c.u['username']]:
        del REF[r]
    return {}


@route('GET', 'home')
def home(c):
    u = c.u if c.u and c.u['status'] == 'approved' else None
    return {'app_home': D['app_home'], 'intro': page('intro')['content'], 'notice': page('notice')['content'],
            'news': news()[:4], 'birthdays': birthdays(u), 'banners': [], 'quick_entries': [],
            'pending_count': sum(x['status'] == 'pending' for x in U.values()) if u and u.get('role') == 'admin' else 0}


@route('GET', 'app/version')
def version(c):
    v = D['versions'].get(c.q.get('platform') or 'android')
    if not v:
        raise Err(404, '不支持的平台', 'not_found')
    n = int(c.q.get('version_code') or 0)
    return {**v, 'has_update': n < v['latest_version_code'], 'force_update': n < v['min_supported_code']}


@route('GET', 'tree', 2)
def tree(c):
    br = c.q.get('branch') or 'lifang'
    ms = [m for m in D['members'] if m.get('branch') == br]
    ids = {m['id'] for m in ms}

    def node(m):
        f = M.get(m.get('father_id')) or {}
        return {'id': m['id'], 'zibei_name': m['zibei_name'], 'real_name': m.get('real_name'), 'generation': m.get('generation'),
                'generation_zibei': zb(m), 'father_name': f.get('zibei_name'), 'avatar': m.get('avatar'),
                'children': [node(k) for k in kids(m) if k['id'] in ids]}
    return {'branch': br, 'branch_name': D['branches'].get(br, br), 'version': D['tree_version'],
            'roots': [node(m) for m in ms if m.get('father_id') not in ids]}


@route('GET', 'members/search', 2)
def search(c):
    s = c.q.get('q', '').strip()
    return paged([brief(m) for m in D['members'] if s in m['zibei_name'] or s in (m.get('real_name') or '')], c.q)


@route('GET', 'members/me', 2)
def my_member(c):
    m = M.get(c.u.get('member_id'))
    return {'member': m and detail(m)}


@route('GET', r'members/(\d+)', 2)
def member(c):
    m = M.get(int(c.a[0]))
    if not m:
        raise Err(404, '族人不存在', 'not_found')
    return {'member': detail(m)}


route('GET', 'news')(lambda c: paged(news(), c.q))
route('GET', r'pages/([^/]+)')(lambda c: page(c.a[0]))
for k in ('renwen', 'xuwen', 'yixing', 'citang'):
    route('GET', k)(lambda c, k=k: {'items': [{'id': i + 1, **x} for i, x in enumerate(D[k])]})


@route('GET', 'reminders/birthdays', 2)
def reminder_birthdays(c):
    return birthdays(c.u, int(c.q.get('days') or 30))


@route('GET', 'reminders/death-anniversaries', 2)
def deaths(c):
    t, xs = dt.date.today(), []
    for m, rel in rels(c.u):
        n, _ = nxt(m.get('death_solar'), t)
        if n:
            xs.append({'member_id': m['id'], 'name': name(m), 'relation': rel, 'death_text': m['death_solar'], 'calendar_type': 'solar',
                       'next_date': n.isoformat(), 'days_left': (n - t).days, 'is_today': n == t})
    return {'upcoming': soon(xs, int(c.q.get('days') or 1))}


route('GET', 'reminders/settings', 2)(lambda c: birthdays(c.u))


@route('PUT', 'reminders/settings', 2)
def save_settings(c):
    e, n = c.b.get('birthday_enabled'), c.b.get('birthday_lead_days')
    if type(e) is not bool or n not in (1, 2, 3) or type(n) is not int:
        raise Err(400, '提醒天数无效', 'invalid_lead_days')
    c.u.update(birthday_enabled=e, birthday_lead_days=n)
    return birthdays(c.u)


@route('POST', 'ai/chat', 2)
def chat(c):
    s = str(c.b.get('message', ''))
    hits = [m for m in D['members'] if any(k and k in s for k in (m['zibei_name'], m['zibei_name'][-2:], m.get('real_name')))]
    if not hits:
        return {'reply': f'未能从问题中识别出族人姓名。本族谱现收录 {len(D["members"])} 位族人，可直接输入族人姓名查询。'}
    return {'reply': '\n'.join(f"{m['zibei_name']}（{m.get('real_name') or '名不详'}）：第{m['generation']}世，{zb(m)}字辈，"
                               f"{D['branches'].get(m.get('branch'), '')}，父亲：{brief(m)['father_name'] or '不详'}" for m in hits)}


class H(BaseHTTPRequestHandler):
    def do_GET(self):
        self.go('GET')

    def do_POST(self):
        self.go('POST')

    def do_PUT(self):
        self.go('PUT')

    def go(self, meth):
        u = urlsplit(self.path)
        p = u.path.strip('/')
        self.q = {k: v[0] for k, v in parse_qs(u.query).items()}
        try:
            n = int(self.headers.get('Content-Length') or 0)
            self.b = json.loads(self.rfile.read(n)) if n else {}
            if not isinstance(self.b, dict):
                raise ValueError
            h = self.headers.get('Authorization', '')
            self.tok = h[7:].strip() if h.startswith('Bearer ') else ''
            with LOCK:
                a = ACC.get(self.tok)
                if a and a[1] < time.time():
                    a = ACC.pop(self.tok) and None
                self.u = a and U.get(a[0])
                for m_, rx, auth, f in R:
                    r = p.startswith('api/v1/') and rx.fullmatch(p[7:])
                    if r and m_ == meth:
                        if auth and not self.u:
                            raise Err(401, '请先登录' if not self.tok else '登录已过期，请重新登录', 'unauthorized')
                        if auth > 1 and self.u['status'] != 'approved':
                            raise Err(403, '账号尚未通过审核', 'not_approved')
                        self.a = r.groups()
                        data = f(self)
                        break
                else:
                    raise Err(404, '接口不存在', 'not_found')
            code, body = 200, {'success': True, 'data': data, 'message': 'ok', 'error_code': None}
        except Err as e:
            code, body = e.args[0], {'success': False, 'data': None, 'message': e.args[1], 'error_code': e.args[2]}
        except ValueError:
            code, body = 400, {'success': False, 'data': None, 'message': '请求参数无效', 'error_code': 'bad_request'}
        raw = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def log_message(self, *a):
        pass


srv = ThreadingHTTPServer(('127.0.0.1', A.port), H)
print(f'listening on 127.0.0.1:{srv.server_address[1]}', flush=True)
try:
    srv.serve_forever()
except KeyboardInterrupt:
    pass
