"""The stub backend's answers for the home area: the news overview (the rest of the home data comes with Home/getHome)."""


def get_all_news(req):
    """The stored news items, newest first."""
    return sorted(req.state['home'].get('news', []), key=lambda n: n['publish_datetime']['string'], reverse=True)


HANDLERS = {('News', 'getAllNews'): get_all_news}
