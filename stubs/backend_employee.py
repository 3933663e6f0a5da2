"""The stub backend's answers for the employee area (login data in accounts.Employee; colleagues,
toolboxes with their quiz, messages, regulations) and for the guests' tasks."""
import base64
import json
import time


def employee_of(req):
    """The logged-in, not archived employee of this request's session, or None."""
    account = req.session
    employee = next((e for e in req.state['employees'] if e['_id'] == account), None)
    return None if employee is None or employee.get('archived') else employee


def refused(req):
    return {'error': req.translate('employee_not_logged_in')}


def get_employee(req):
    # Archived ones too: the app logs them out at its start.
    if req.session != req.get('employee_id'):
        return refused(req)
    employee = next((e for e in req.state['employees'] if e['_id'] == req.session), None)
    return refused(req) if employee is None else {'data': employee}


def get_all_employees(req):
    if employee_of(req) is None:
        return refused(req)
    return {'data': [e for e in req.state['employees'] if not e.get('archived')]}


def toolbox_results(req, employee):
    return req.state.setdefault('toolbox_results', {}).setdefault(employee['_id'], {})


def get_all_toolbox(req):
    employee = employee_of(req)
    if employee is None:
        return refused(req)
    results = toolbox_results(req, employee)
    return {'data': [dict(t, answered=t['_id'] in results, result=results.get(t['_id'], []))
                     for t in req.state['toolbox']]}


def send_toolbox_result(req):
    """Takes one answer to every question of the toolbox, once; right or wrong is judged here."""
    employee = employee_of(req)
    if employee is None:
        return refused(req)
    sent = json.loads(req.get('result') or '{}')
    toolbox = next((t for t in req.state['toolbox'] if t['_id'] == sent.get('toolboxID')), None)
    if toolbox is None:
        return {'error': 'unknown toolbox'}
    results = toolbox_results(req, employee)
    if toolbox['_id'] in results:
        return {'error': req.translate('toolbox_already_complete_snackbar')}
    given = {a.get('questionID'): a.get('answerID') for a in sent.get('answers', [])}
    result = []
    for question in toolbox['toolbox_questions']['questionList']:
        answer = next((a for a in question['answer'] if a['id'] == given.get(question['id'])), None)
        if answer is None:
            return {'error': req.translate('toolbox_answer_all_snackbar')}
        result.append({'questionID': question['id'], 'questionLabel': question['question'], 'answerID': answer['id'],
                       'answerLabel': answer['text'], 'rightAnswer': answer['right_answer']})
    results[toolbox['_id']] = result
    return {}


def get_all_messages(req):
    employee = employee_of(req)
    if employee is None:
        return refused(req)
    read = req.state.setdefault('message_reads', {}).get(employee['_id'], [])
    items = [dict(m, has_read=m['_id'] in read) for m in req.state['messages']]
    items.sort(key=lambda m: m['publish_datetime']['string'], reverse=True)
    return {'data': {'badgeCount': sum(not m['has_read'] for m in items), 'items': items}}


def read_message(req):
    employee = employee_of(req)
    if employee is None:
        return refused(req)
    if not any(m['_id'] == req.get('message_id') for m in req.state['messages']):
        return {'error': 'unknown message'}
    read = req.state.setdefault('message_reads', {}).setdefault(employee['_id'], [])
    if req.get('message_id') not in read:
        read.append(req.get('message_id'))
    return {}


def get_all_regulations(req):
    if employee_of(req) is None:
        return refused(req)
    return {'data': req.state['regulations']}


def get_all_tasks(req):
    """The tasks of the asking device (its push profile), newest first, and the categories."""
    profile = req.get('push_profile')
    tasks = [t for t in req.state.setdefault('tasks', []) if profile and t['push_profile'] == profile]
    items = [{'date': t['date'], 'state': t['state'], 'state_label': req.translate('task_state_' + t['state']),
              'description': t['description']} for t in reversed(tasks)]
    return {'items': items, 'category': req.state['task_categories']}


def send_task(req):
    """A new task of a form category, with a title, a description and its photos (base64 JPEG)."""
    if not req.state['home'].get('task_module_enabled'):
        return {'error': 'task module disabled'}
    task = json.loads(req.get('task') or '{}')
    category = next((c for c in req.state['task_categories'] if c['_id'] == task.get('category')), None)
    if category is None or category['trigger']['string'] == 'reception':
        return {'error': req.translate('task_unknown_category')}
    if task.get('push_profile') not in req.state.get('push_profiles', {}):
        return {'error': 'unknown push profile'}
    if not task.get('title', '').strip() or not task.get('description', '').strip():
        return {'error': req.translate('task_missing_fields')}
    images = []
    for photo in json.loads(req.get('images') or '[]'):
        data = base64.b64decode(photo, validate=True)
        images.append({'name': req.new_id() + '.jpg', 'size': len(data)})
    req.state.setdefault('tasks', []).append(dict(
        task, _id=req.new_id(), state='open', date=time.strftime('%d-%m-%Y %H:%M'), images=images))
    return {}


HANDLERS = {
    ('Employee', 'getEmployee'): get_employee,
    ('Employee', 'getAllEmployees'): get_all_employees,
    ('Toolbox', 'getAllToolbox'): get_all_toolbox,
    ('Toolbox', 'sendToolboxResult'): send_toolbox_result,
    ('Message', 'getAllMessages'): get_all_messages,
    ('Message', 'readMessage'): read_message,
    ('Regulation', 'getAllRegulations'): get_all_regulations,
    ('Task', 'getAllTasks'): get_all_tasks,
    ('Task', 'sendTask'): send_task,
}
