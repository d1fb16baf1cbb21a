package h7

// A project model class that the shrunk build left under this name; its real name and members are
// not recovered. SwitchedCallback 9, 11 and 12 cast to it and hand it on unread.
class u3_2
