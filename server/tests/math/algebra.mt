[Questions]
Number=2
Porog=50
Theme=Алгебра
[1]
Vopros=Какие числа чётные?
TrueOtvet=1,3,
Ball=2
Otvety=2#3#4#5#
[2]
Vopros=Какие числа больше 10?
TrueOtvet=2,3,
Ball=2
Otvety=5#12#20#7#
